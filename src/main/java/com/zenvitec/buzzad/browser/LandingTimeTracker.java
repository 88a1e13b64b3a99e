/*
 * Counts active time on a landing toward a target number of seconds, ticking every 50 ms on a
 * Handler. Each tick adds the time since resumeTime to passedTimeInMs, reports progress, and
 * either fires onTargetTimePassed or schedules the next tick. Pausing removes pending ticks and
 * resuming restarts measurement from the current time, so paused time is not counted. Expected
 * order: create, set the listener, startTimer, then pause and resume as needed.
 */
package com.zenvitec.buzzad.browser;

import android.os.Handler;

import androidx.annotation.Nullable;

/**
 * This tracks the time spent on landing.
 */
public class LandingTimeTracker {
    public static final String TAG = "LandingTimeTracker";
    private static final int HANDLER_PERIOD_IN_MILLIS = 50;

    private int targetTimeInSecond;

    @Nullable
    private Handler handler = null;

    private long resumeTime;
    private long passedTimeInMs;

    @Nullable
    private OnTimerStateChangeListener progressChangeListener;

    private final Runnable progressChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // resumeTime is reset on every tick by resumeTimer, so each interval is counted once.
            // For example, a 5-second target is 5000 ms, reached after about 100 ticks.
            passedTimeInMs = passedTimeInMs + (System.currentTimeMillis() - resumeTime);
            long targetTimeInMs = targetTimeInSecond * 1000;

            if (progressChangeListener != null) {
                progressChangeListener.onProgressChanged(passedTimeInMs, targetTimeInMs);
            }
            // Once the target is reached no further tick is scheduled; the handler stays non-null,
            // so hasStarted stays true.
            if (passedTimeInMs >= targetTimeInMs) {
                if (progressChangeListener != null) {
                    progressChangeListener.onTargetTimePassed(targetTimeInSecond);
                }
            } else {
                resumeTimer();
            }
        }
    };

    private LandingTimeTracker(final int targetTimeInSecond) {
        this.targetTimeInSecond = targetTimeInSecond;
    }

    /**
     * Returns null when the reward is zero or negative, so callers must check for null.
     * landingDuration becomes the target in seconds.
     */
    public static LandingTimeTracker create(final int landingReward, final int landingDuration) {
        if (landingReward <= 0) {
            return null;
        } else {
            return new LandingTimeTracker(landingDuration);
        }
    }

    public void setTimerStateChangeListener(@Nullable final OnTimerStateChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public void startTimer() {
        // Removes pending ticks before restarting. passedTimeInMs is not reset, so a restart
        // continues the earlier count.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // The no-argument Handler binds to the calling thread's Looper, so startTimer must run on
        // a thread that has one, such as the main thread.
        handler = new Handler();
        resumeTimer();
    }

    public void stopTimer() {
        if (handler != null) {
            // Dropping the handler after pausing makes later resumeTimer calls no-ops until
            // startTimer runs again.
            pauseTimer();

            handler = null;
        }
    }

    public void resumeTimer() {
        // Does nothing before startTimer or after stopTimer.
        if (handler != null) {
            resumeTime = System.currentTimeMillis();
            handler.postDelayed(progressChangeRunnable, HANDLER_PERIOD_IN_MILLIS);
        }
    }

    public void pauseTimer() {
        if (handler != null) {
            // Time since the last tick is not added, so each pause discards up to 50 ms.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean hasStarted() {
        return handler != null;
    }

    public interface OnTimerStateChangeListener {
        void onProgressChanged(long passedTime, long targetTime);

        void onTargetTimePassed(long targetTimeInSecond);
    }
}
