/*
 * A landscape screen that streams one handwriting video, chosen from the word list passed in the
 * intent. setupViews first shows the buffering view, then initPlayer builds the URL from the first
 * word, prepares an ExoPlayer without starting it, and attaches a listener. When the player
 * reaches STATE_READY, the video and play button appear. Tapping the button starts playback, and
 * any playback error swaps in the error tip. The player lives in a field from initPlayer until
 * onDestroy releases it.
 */
package com.fenritec.school.fragment.write

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.R
import java.io.FileNotFoundException

class XuexiehanziPlayActivity : BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_play
    }

    /**
     * This is null until initPlayer runs and is released, but not set back to null, in onDestroy.
     */
    var player: SimpleExoPlayer? = null

    companion object {
        /**
         * This is the extra key under which CXuexiehanziHolder puts the word list.
         */
        val XueXieWordARG = "WordName"
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        try {
            window.statusBarColor = Color.TRANSPARENT
            // Landscape is requested inside the try block, so a failure only prints the stack
            // trace.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var words: ArrayList<String>? = null
    /**
     * This is the fallback file name used when the intent carries no list.
     */
    var videoWordName = "把.mp4"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.button_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun setupViews() {
        // The buffering view must be shown before the player exists, because only the STATE_READY
        // callback switches to the video view.
        hideVideoViewForBuffer()
        initPlayer()
    }

    fun initPlayer() {
        words = intent.getStringArrayListExtra(XueXieWordARG)
        // Only the first entry is used. An empty list throws IndexOutOfBoundsException, which the
        // FileNotFoundException catch below does not handle.
        videoWordName = words?.get(0) ?: "把.mp4"
        try {
            // The entry is put into the path as it is, so "把.mp4" becomes .../xuexiehanzi/把.mp4.
            val urlVideo = "https://media.example/res/xuexiehanzi/$videoWordName"
            ZDLog.d(mTag, "urlVideo =$urlVideo")
            player = ExoPlayerFactory.newSimpleInstance(this)
            findViewById<PlayerView>(R.id.videoView).player = player
            if (player != null) {
                val uri = Uri.parse(urlVideo)
                // prepare starts loading, but playWhenReady is still false by default, so nothing
                // plays until the button is tapped.
                player?.prepare(buildMediaSource(uri))
            }
            findViewById<ImageView>(R.id.xiangxing_vide_play).setOnClickListener {
                player?.playWhenReady = true
                // The button is hidden on tap, but any later READY transition, such as one after
                // rebuffering, runs showVideoView and shows it again.
                findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
            }
            player?.addListener(object : Player.EventListener {

                override fun onPlayerError(error: ExoPlaybackException) {
                    // Network and decoding failures arrive here asynchronously rather than through
                    // the catch block.
                    hideVideoViewForError()
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            ZDLog.d(mTag, "Player.STATE_BUFFERING")

                        }
                        Player.STATE_ENDED -> ZDLog.d(mTag, "Player.STATE_ENDED")
                        Player.STATE_IDLE -> ZDLog.d(mTag, "Player.STATE_IDLE")
                        Player.STATE_READY -> {
                            // This fires on every transition into READY, not only the first one.
                            showVideoView()
                            ZDLog.d(mTag, "Player.STATE_READY")
                        }
                    }
                }

            })
        } catch (e: FileNotFoundException) {
            // The fallback handles this exception the same way as a player error.
            ZDLog.d(mTag, "setVideoURI= Exception$e")
            hideVideoViewForError()
        }

    }

    private fun hideVideoViewForBuffer() {
        findViewById<PlayerView>(R.id.videoView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.VISIBLE
    }

    private fun hideVideoViewForError() {
        findViewById<PlayerView>(R.id.videoView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.VISIBLE
    }

    private fun showVideoView() {
        findViewById<PlayerView>(R.id.videoView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
    }

    private fun showPlayButoon() {
        findViewById<PlayerView>(R.id.videoView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // This builds a progressive extractor source whose user agent is built from the literal
        // "applicationName".
        return ExtractorMediaSource.Factory(
            DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "applicationName")
            )
        ).createMediaSource(uri)
    }

}
