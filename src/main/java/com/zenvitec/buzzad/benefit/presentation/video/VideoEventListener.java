/*
 * Receives a video ad's playback changes, its landing after a click, and errors tagged with a
 * VideoErrorStatus and a message.
 */
package com.zenvitec.buzzad.benefit.presentation.video;

public interface VideoEventListener {
    void onError(VideoErrorStatus videoErrorStatus, String message);

    void onLanding();

    void onPause();

    void onReplay();

    void onResume();

    void onVideoEnded();

    void onVideoStarted();
}
