/*
 * Plays one video per calendar day. On setup it shows a buffering state, then picks today's file
 * name: a random entry from the bundled every_day.json on the first visit of the day, otherwise
 * the name saved earlier under today's date. It then builds an ExoPlayer for a remote URL formed
 * from that name. Player callbacks switch which of the four views is visible: READY shows the
 * video and play button, and an error shows the error tip. The play button starts playback and
 * hides itself. The player lives in a field and is released in onDestroy.
 */
package com.fenritec.school.fragment.everyDay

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
import com.google.gson.Gson
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.main.jsonbean.CFileNameList
import com.fenritec.school.R
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class VideoEveryDayActivity : BaseCompatActivity<EmptyViewModel>() {
    /**
     * Default file name; initWord replaces it and also falls back to it when the parsed list is
     * null.
     */
    var videoWordName: String = "采.mp4"
    /**
     * Name of the preferences file that maps a date key to the chosen file name.
     */
    var spName: String = "nameOfAlbumVideo"

    override fun getContentLayoutId(): Int {
        return com.fenritec.school.R.layout.every_day_xiangxing
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call because player stays null if initPlayer never reached its assignment.
        player?.release()
    }


    override fun initStatusBar() {
        super.initStatusBar()
        //改变状态栏透明度
        try {
            // ARGB value with zero alpha, so the status bar is fully transparent.
            window.statusBarColor = 0x00000000
        } catch (localException: Exception) {
            localException.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.button_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@VideoEveryDayActivity.onBackPressed()
            }
        })

    }

    private fun initWord() {
        val date = getDate()
        // The stored value is a file name, so the "false" default only comes back when nothing is
        // recorded under today's key, which sends the first visit of each day into this branch.
        if (SPUtils.getInstance(spName).getString(date, "false") == "false") {
            var input: InputStream = assets.open("every_day.json")
            var res: String = ""
            res = BufferedReader(InputStreamReader(input)).readText()
            //数据解析
            var data: CFileNameList = Gson().fromJson(res, CFileNameList::class.java)
ZDLog.d(mTag,"data="+data.toString())
            var rand = Random()
            // nextInt(size) yields 0..size-1; for example, a list of 5 names gives an index from 0
            // to 4.
            var index = rand.nextInt(data.fileNameList?.size ?: 0)
            videoWordName = data.fileNameList?.get(index) ?: "采.mp4"
            // Clearing before the put keeps only today's entry, so earlier days' choices do not
            // pile up in the file.
            SPUtils.getInstance(spName).clear()
            SPUtils.getInstance(spName).put(date, videoWordName)
        } else {
            videoWordName = SPUtils.getInstance(spName).getString(date)
        }
    }

    /**
     * Order matters: the buffering view is shown until READY, and initWord must run before
     * initPlayer because the URL is built from videoWordName.
     */
    override fun setupViews() {
        hideVideoViewForBuffer()
        initWord()
        initPlayer()
    }

    fun initPlayer() {
        try {
            // The file name is appended to the base path unchanged.
            var urlVideo: String = "https://api.videoschool.example/res/daily/" + videoWordName
            ZDLog.d(mTag, "urlVideo =" + urlVideo)
            player = ExoPlayerFactory.newSimpleInstance(this)
            var videoView = findViewById<PlayerView>(R.id.videoView)
            videoView.player = player
            val videoUri = Uri.parse(urlVideo)
            // Prepared without setPlayWhenReady, so loading starts but playback waits for the play
            // button.
            player?.prepare(buildMediaSource(videoUri))
            findViewById<ImageView>(R.id.xiangxing_vide_play)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        player?.setPlayWhenReady(true)
                        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
                    }
                })
            player?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            ZDLog.d(mTag, "Player.STATE_IDLE")

                        }
                        Player.STATE_BUFFERING -> {
                            ZDLog.d(mTag, "Player.STATE_BUFFERING")
                        }
                        // This runs on every transition into READY, including after a rebuffer, so
                        // the play button can reappear then.
                        Player.STATE_READY -> {
                            showVideoView()
                            ZDLog.d(mTag, "Player.STATE_READY")
                        }
                        Player.STATE_ENDED -> {
                            ZDLog.d(mTag, "Player.STATE_ENDED")
                        }
                    }
                }

                // Any playback error, including a failed load of the URL, replaces the player with
                // the error tip.
                override fun onPlayerError(error: ExoPlaybackException) {
                    hideVideoViewForError()
                }
            })
            
        } catch (e: FileNotFoundException) {
            ZDLog.d(mTag, "setVideoURI= Exception" + e)
            hideVideoViewForError()
        }
    }

    /**
     * Created in initPlayer and released in onDestroy; the listeners above reach it through this
     * field.
     */
    var player: SimpleExoPlayer? = null

    /**
     * Buffering layout: only the video_buffer view is visible.
     */
    private fun hideVideoViewForBuffer() {
        val videoView = findViewById<PlayerView>(R.id.videoView)
        videoView.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.VISIBLE
    }

    /**
     * Error layout: only the error tip is visible.
     */
    private fun hideVideoViewForError() {
        val videoView = findViewById<PlayerView>(R.id.videoView)
        videoView.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.VISIBLE

    }

    /**
     * Ready layout: video and play button are visible, while the tip and buffer view are hidden.
     */
    private fun showVideoView() {
        val videoView = findViewById<PlayerView>(R.id.videoView)
        videoView.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE

    }

    /**
     * Sets the same four visibilities as showVideoView.
     */
    private fun showPlayButoon() {
        val videoView = findViewById<PlayerView>(R.id.videoView)
        videoView.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE

    }

    //    获取当前日期


    private fun getDate(): String {
        // The yyyyMMdd pattern gives an 8-digit key per local day, so the chosen video changes at
        // midnight in the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        var currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
        ZDLog.d(mTag, "Date获取当前日期时间=" + currentDate)
        return currentDate
    }


    /**
     * Builds a progressive source through an extractor, reading the URI with a default data source
     * factory that sends the given user agent.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
            DefaultDataSourceFactory(
                this,
                Util.getUserAgent(this, "applicationName")
            )
        ).createMediaSource(uri)
    }
}
