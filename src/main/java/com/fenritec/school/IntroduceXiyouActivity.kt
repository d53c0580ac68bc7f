/*
 * Plays a bundled intro video from a raw resource with ExoPlayer and switches one layout between
 * buffering, error and ready states. setupViews first shows only the buffering indicator. Then
 * initPlayer builds the player, binds it to the PlayerView and prepares the media without starting
 * it. Playback starts only when the play image is tapped. The player listener moves the layout to
 * the ready view on STATE_READY, or to the error tip on a playback error, and the player is held
 * in a field and released in onDestroy.
 */
package com.fenritec.school

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ZDLog
import java.io.FileNotFoundException

class IntroduceXiyouActivity : BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int  = R.layout.activity_introduce_xiyou

    override fun setupViews() {
        // This runs before initPlayer; if it ran after, it would overwrite the error view that
        // initPlayer's catch block may already have shown.
        this.hideVideoViewForBuffer()
        initPlayer()
    }

    /**
     * Null until initPlayer creates it; every use goes through ?. so calls are skipped when it was
     * never created.
     */
    var player: SimpleExoPlayer?=null
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }


    fun initPlayer(){
        try{

            player = ExoPlayerFactory.newSimpleInstance(this)
            val playerView = this.findViewById<PlayerView>(R.id.videoView)

            playerView.player = player
            // prepare only loads the media, and playWhenReady is still false, so the video waits
            // for the play button below.
            player?.prepare(buildMediaSource() )
            this.findViewById<ImageView>(R.id.xiangxing_vide_play).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Changing playWhenReady makes the player call onPlayerStateChanged again,
                    // with the new flag and the current playback state.
                    player?.playWhenReady = true
                    this@IntroduceXiyouActivity.findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
                }

            })
            player?.addListener(object : Player.EventListener{
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Only STATE_READY changes the layout and the other states are just logged, so
                    // the buffering view set in setupViews stays until the media is ready.
                    when(playbackState){
                        Player.STATE_BUFFERING -> {
                            ZDLog.d(mTag, "Player.STATE_BUFFERING")
                        }
                        Player.STATE_ENDED -> {
                            ZDLog.d(mTag, "Player.STATE_ENDED")
                        }
                        Player.STATE_IDLE -> {
                            ZDLog.d(mTag, "Player.STATE_IDLE")
                        }
                        Player.STATE_READY -> {
                            showVideoView()
                            ZDLog.d(mTag, "Player.STATE_READY")
                        }
                    }
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    // Any playback error reported by the player swaps the video and play button
                    // for the error tip.
                    hideVideoViewForError()
                }

            })
        }catch (e:FileNotFoundException){
            // Only FileNotFoundException is caught here; any other exception from player setup or
            // buildMediaSource propagates out of initPlayer.
            ZDLog.d(mTag,"setVideoURI= Exception" + e)
            hideVideoViewForError()
        }

    }

    /**
     * Each of these helpers makes exactly one of three things visible (the buffering indicator,
     * the error tip, or the video with its play button) and hides the rest.
     */
    private fun hideVideoViewForBuffer(){
        this@IntroduceXiyouActivity.findViewById<PlayerView>(R.id.videoView).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<View>(R.id.video_buffer).visibility = View.VISIBLE

    }

    private fun hideVideoViewForError(){
        this@IntroduceXiyouActivity.findViewById<PlayerView>(R.id.videoView).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<TextView>(R.id.vide_error_tips).visibility = View.VISIBLE

    }

    /**
     * Ready state: the video and the play button are shown so the user can start playback.
     */
    private fun showVideoView(){

        this@IntroduceXiyouActivity.findViewById<PlayerView>(R.id.videoView).visibility = View.VISIBLE
        this@IntroduceXiyouActivity.findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        this@IntroduceXiyouActivity.findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
    }

    /**
     * Produces the same visibility state as showVideoView.
     */
    private fun showPlayButoon(){

        this@IntroduceXiyouActivity.findViewById<PlayerView>(R.id.videoView).visibility = View.VISIBLE
        this@IntroduceXiyouActivity.findViewById<ImageView>(R.id.xiangxing_vide_play).visibility = View.VISIBLE
        this@IntroduceXiyouActivity.findViewById<TextView>(R.id.vide_error_tips).visibility = View.INVISIBLE
        this@IntroduceXiyouActivity.findViewById<View>(R.id.video_buffer).visibility = View.INVISIBLE
    }

    /**
     * Opening the raw data source is what fills in its uri with the rawresource URI of the bundled
     * video. That URI is then given to a progressive source whose DefaultDataSourceFactory can
     * read raw resources.
     */
    private fun buildMediaSource(): MediaSource {
        val rawDataSource = RawResourceDataSource(this)
        rawDataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.xiyoushiziintroduce)))


        // The user agent only matters if the factory fetches over HTTP; for a raw resource URI it
        // is not used.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "myExoPlayer"))
        // This is the MediaSource representing the media to be played.
        return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(rawDataSource.uri)

    }

}
