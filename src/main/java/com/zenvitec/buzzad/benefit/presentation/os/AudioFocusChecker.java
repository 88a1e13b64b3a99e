/*
 * Requests music-stream audio focus from the system and turns focus changes into gain, lose or
 * duck calls on one AudioFocusListener. requestAudioFocus stores the listener and registers the
 * shared change callback. abandonAudioFocus hands back that same callback, which is how the system
 * matches the release to the earlier request. When the audio service lookup returned null, both
 * calls do nothing.
 */
package com.zenvitec.buzzad.benefit.presentation.os;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusChecker {

    private final AudioManager audioManager;
    private AudioFocusListener listener;
    /**
     * One callback object is used for both request and abandon. It reads the listener field when
     * each event arrives, so a later requestAudioFocus sends events to the newest listener.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (listener == null) {
                return;
            }

            // focusChange can indicate more events
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    listener.onLose();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    listener.onDuck();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    listener.onGain();
                    break;

                // Transient gains produce no callback; only a full AUDIOFOCUS_GAIN reaches onGain.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                default:
                    break;
            }
        }
    };

    public AudioFocusChecker(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public interface AudioFocusListener {
        void onGain();

        void onLose();

        void onDuck();
    }

    public void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }

        audioManager.abandonAudioFocus(focusChangeListener);
    }

    public void requestAudioFocus(AudioFocusListener listener) {
        if (audioManager == null) {
            return;
        }

        this.listener = listener;
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
