/*
 * Plays one media URL full-screen with ExoPlayer. onCreate makes the window full-screen and sets
 * the layout, then initUi reads the URL from a JSON "data" extra or from the EXTRA_VIDEO_URL
 * extra. setVideo creates the player once, attaches it to the view and prepares a source chosen by
 * buildMediaSource. onDestroy calls releasePlayer, which copies position, window index and
 * play-when-ready into fields before freeing the player. With neither extra present, an alert is
 * shown whose button closes the screen.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.util.AlertHelper;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * Key that makeIntent writes; initUi reads it only when there is no "data" extra.
     */
    public static String EXTRA_VIDEO_URL = "videoUrl";

    private String videoUrl;
    private PlayerView exoPlayerView;
    private SimpleExoPlayer player;
    /**
     * Starts true, so playback begins as soon as the player is prepared.
     */
    private Boolean playWhenReady = true;
    private int currentWindow = 0;
    private Long playbackPosition = 0l;

    /**
     * Builds the intent that opens this screen for a single URL under EXTRA_VIDEO_URL.
     */
    public static Intent makeIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

        initUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // releasePlayer checks for null, so a screen that never loaded a video is destroyed
        // without error.
        releasePlayer();
    }

    private void initUi() {
        Intent intent = getIntent();

        // The "data" extra takes priority and must hold a JSON object with a "videoUrl" key; if
        // the key is missing or parsing fails, nothing plays and no alert appears.
        if (intent.hasExtra("data")) {
            String data = intent.getStringExtra("data");

            try {
                JSONObject jsonData = new JSONObject(data);

                if (jsonData.has("videoUrl")) {
                    videoUrl = jsonData.getString("videoUrl");
                    setVideo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.hasExtra(EXTRA_VIDEO_URL)) {
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
            setVideo();
        } else {
            // Reached only when neither extra exists; the button closes the dialog and finishes
            // the activity.
            AlertHelper.showMessage(this, "영상을 로드하지 못했습니다.\n잠시 후 이용해 주시기 바랍니다.",
                    new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter),
                            new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    dialog.cancel();

                                    finish();
                                }
                            }));
        }
    }

    private void setVideo() {
        exoPlayerView = this.findViewById(R.id.screenVideoView);

        Uri uriOfContentUrl = Uri.parse(videoUrl);

        // The null check keeps repeated calls from building a second player.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
            exoPlayerView.setPlayer(player);

            MediaSource mediaSource = buildMediaSource(uriOfContentUrl);
            // Resets to the default start position but keeps existing player state.
            player.prepare(mediaSource, true, false);
            player.setPlayWhenReady(playWhenReady);

            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                }
            });
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(this, "pathgasapp");

        // The checks run in order on the last path segment: "clip.mp4" goes to the HTTP extractor,
        // "index.m3u8" to HLS, and anything else to DefaultDataSourceFactory. Because "contains"
        // is used and the first check wins, "mp3list.m3u8" takes the extractor path.
        if (uri.getLastPathSegment().contains("mp3") ||
            uri.getLastPathSegment().contains("mp4")) {
            return new ExtractorMediaSource.Factory(
                    new DefaultHttpDataSourceFactory(userAgent)).
                    createMediaSource(uri);
        }
        else if (uri.getLastPathSegment().contains("m3u8")) {
            return new HlsMediaSource.Factory(
                    new DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(uri);
        }
        else {
            return new ExtractorMediaSource.Factory(
                    new DefaultDataSourceFactory(this, userAgent)).
                    createMediaSource(uri);
        }
    }

    /**
     * Clearing the view's player before release detaches it from the instance being freed, and
     * nulling the field makes later calls no-ops.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            exoPlayerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
