package dev.launcher;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * The phone's fingerprint sensor as BiometricManager reports it: "enrolled", "none" (no finger enrolled) or "nohw"
 * (no sensor), from -Dstart.biometric and {@link Phone}'s {@code biometric} command (Robolectric's own shadow knows
 * no "none enrolled"). A prompt shown without an enrolled finger fails at once, as the system's does.
 */
@Implements(BiometricManager.class)
public class PhoneBiometrics extends ShadowBiometricManager {
    static String state = System.getProperty("start.biometric", "enrolled");

    static int result() {
        switch (state) {
            case "enrolled": return BiometricManager.BIOMETRIC_SUCCESS;
            case "none": return BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
            case "nohw": return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
            default: throw new IllegalArgumentException("biometric state: enrolled, none or nohw");
        }
    }

    @Implementation
    @Override
    protected int canAuthenticate(int authenticators) {
        return result();
    }

    @Implements(BiometricPrompt.class)
    public static class Prompt extends ShadowBiometricPrompt {
        @Implementation
        @Override
        protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
            if (result() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                executor.execute(() -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS, "No fingerprints enrolled."));
            } else if (result() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                executor.execute(() -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "No fingerprint sensor."));
            } else {
                super.authenticate(cancel, executor, callback);
            }
        }
    }
}
