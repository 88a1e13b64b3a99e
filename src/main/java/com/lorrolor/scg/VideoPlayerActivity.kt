/*
 * Plays a single MP4 video full screen with Media3 ExoPlayer. The URL comes either from a JSON
 * string in the data extra or from the videoUrl extra. Without either extra, a message dialog is
 * shown and the activity closes on confirm. The player is created and released in a lifecycle pair
 * chosen by API level: onStart/onStop above 23, onResume/onPause otherwise. releasePlayer stores
 * the position, item index and play flag, and the next initializePlayer restores them.
 */
package com.lorrolor.scg

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView

import com.lorrolor.scg.util.AlertHelper

import org.json.JSONException
import org.json.JSONObject

class VideoPlayerActivity : BaseActivity() {

    companion object {
        const val EXTRA_VIDEO_URL = "videoUrl"

        fun makeIntent(context: Context?, videoUrl: String?): Intent {
            return Intent(context,
                VideoPlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_URL, videoUrl)
            }
        }
    }

    private var player: ExoPlayer? = null
    private lateinit var videoView: PlayerView
    private var videoUrl: String? = null

    /**
     * Kept as one instance so that the same object added in initializePlayer can be removed in
     * releasePlayer.
     */
    private val playbackStateListener = playbackStateListener()

    /**
     * These three fields carry playback state across release and re-creation; the defaults start
     * at the beginning and play at once.
     */
    private var playWhenReady = true
    private var currentItem = 0
    private var playbackPosition = 0L;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        videoView = findViewById(R.id.screenVideoView)
    }

    public override fun onStart() {
        super.onStart()
        // Above API 23 the player is built here and kept through onPause until onStop.
        if (Build.VERSION.SDK_INT > 23) {
            initUi()
        }
    }

    private fun initUi() {
        val intent = intent

        // The data extra takes precedence. If it exists but has no videoUrl key, no player is
        // created and no message is shown. Invalid JSON is only logged.
        if (intent.hasExtra("data")) {
            try {
                val jsonObject = JSONObject(intent.getStringExtra("data"))

                if (jsonObject.has("videoUrl")) {
                    videoUrl = jsonObject.getString("videoUrl")

                    initializePlayer()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (intent.hasExtra(EXTRA_VIDEO_URL)) {
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)

            initializePlayer()
        } else {
            val activity = this
            // Shown only when neither source extra exists; confirming cancels the dialog and
            // finishes the activity.
            AlertHelper.showMessage(this,
                "\uc601\uc0c1\uc744 \ub85c\ub4dc\ud558\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.",
                AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter)) { dlg ->
                    dlg.cancel()
                    activity.finish()
                })
        }
    }

    public override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Above API 23 initUi runs in onStart only.
        if (Build.VERSION.SDK_INT <= 23) {
            initUi()
        }
    }

    public override fun onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= 23) {
            // Paired with the init in onResume, so each resume builds a fresh player after the
            // previous one was released here.
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > 23) {
            releasePlayer()
        }
    }

    private fun initializePlayer() {
        val trackSelector = DefaultTrackSelector(this)

        // Limits track selection to standard-definition video sizes.
        trackSelector.parameters = trackSelector
            .buildUponParameters()
            .setMaxVideoSizeSd()
            .build()

        player = ExoPlayer
            .Builder(this)
            .setTrackSelector(trackSelector)
            .build()
            .also {
                videoView.player = it
                val mediaItem = MediaItem.Builder()
                    .setUri(videoUrl)
                    .setMimeType(MimeTypes.APPLICATION_MP4)
                    .build()

                it.setMediaItem(mediaItem)
                it.playWhenReady = playWhenReady
                // Resumes from the values saved by releasePlayer; on first start this is item 0 at
                // position 0.
                it.seekTo(currentItem, playbackPosition)
                it.addListener(playbackStateListener)
                it.prepare()
            }
    }

    private fun releasePlayer() {
        player?.let {
            // Saved before release so that the next initializePlayer resumes from the same point.
            playbackPosition = it.currentPosition
            currentItem = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.removeListener(playbackStateListener)
            it.release()
        }
        // Set to null so a repeated release does nothing and the next init builds a new player.
        player = null
    }

    private fun hideSystemUi() {
        // Lets the video draw behind the system bars. The bars are then hidden and reappear
        // briefly on a swipe; this runs on every onResume.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        WindowInsetsControllerCompat(window, videoView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}
