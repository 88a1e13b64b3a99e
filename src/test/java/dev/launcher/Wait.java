package dev.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

/** The tests' wait: network answers come on other threads and reach the main looper as tasks. */
public final class Wait {
    private Wait() {
    }

    /** Runs the main looper (and its clock) until value gives something, not null or false; fails after 10 s. */
    public static <T> T await(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
