/*
 * Lets the user pick a video from the gallery, choose a time range by dragging the borders of a
 * thumbnail strip, and trim that range into a new file with ffmpeg arguments. The preview
 * VideoView loops inside the chosen range through a 100 ms timer. A background thread fills a
 * ten-image strip by posting frames to a main-thread Handler. Times are kept in milliseconds as
 * startTime and endTime, with an endTime of 0 meaning the end of the video. After the command's b
 * callback, the output is handed to the media scanner, played in the preview and made shareable.
 */
package com.garlelix.giftovideo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlinx.android.synthetic.main.activity_clipping.*
import nl.bravobit.ffmpeg.c_2
import nl.bravobit.ffmpeg.i
import java.io.File
import java.util.Timer
import java.util.TimerTask

@SuppressLint("HandlerLeak")
class ClippingActivity : BaseActivity(), MediaScannerConnection.MediaScannerConnectionClient, UnifiedBannerADListener {

    private var videoPath: String? = null
    /**
     * Length in milliseconds, as reported by the VideoView once it is prepared; it stays 0 until
     * then.
     */
    private var videoDuration = 0
    /**
     * Range start in milliseconds, written by changeTime and reset to 0 when a new video is
     * picked.
     */
    private var startTime = 0
    /**
     * Range end in milliseconds. A value of 0 stands for the whole video, and every reader
     * replaces it with videoDuration.
     */
    private var endTime = 0
    /**
     * One Timer serves the whole activity and is cancelled in onDestroy.
     */
    private val timer = Timer()
    private var currentPosition = 0
    /**
     * Created on the first b callback and reused for later scans.
     */
    private var msc: MediaScannerConnection? = null
    /**
     * Set before the command runs and cleared by c or by a new pick. While it is non-null, another
     * cut of the same selection is blocked, and it is the path the share button sends.
     */
    private var clippedVideoPath: String? = null
    private var fileName: String? = null

    override fun getLayoutId() = R.layout.activity_clipping

    override fun onCreated(savedInstanceState: Bundle?) {
        loadAd()
        clippingToolbar.setNavigationOnClickListener { finish() }
        // The button has two modes. With no source selected it opens the single-video gallery
        // picker; otherwise it cuts, unless a clip already exists.
        clippingButton.setOnClickListener {
            if (videoPath == null) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(false)
                        .isGif(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                if (clippedVideoPath == null) {
                    cutVideo()
                }
            }
        }
        clippingShareButton.setOnClickListener { shareVideo(this, clippedVideoPath) }
        // The range is recomputed on every border move, but the preview seeks only when scrolling
        // stops, so it is not seeked repeatedly mid-drag.
        clippingThumbnail.setOnScrollBorderListener(object : ThumbnailView.OnScrollBorderListener {
            override fun onScrollBorder(x: Float, y: Float) {
                changeTime()
            }

            override fun onScrollStop() {
                changeVideoPlay()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Each picked item resets the clip state. Any earlier clip is forgotten and
                    // its share button hidden, so the new source can be cut.
                    selectList?.forEach {
                        if (clippedVideoPath != null) {
                            clippedVideoPath = null
                            clippingShareButton.visibility = View.GONE
                        }
                        clippingThumbnail.visibility = View.VISIBLE
                        clippingThumbnailLinear.visibility = View.VISIBLE
                        clippingButton.text = getString(R.string.cut_out)
                        videoPath = it.path
                        startTime = 0
                        endTime = 0
                        // Borders return to the full strip width, which matches startTime 0 and
                        // endTime 0 meaning the whole video.
                        clippingThumbnail.leftInterval = 0f
                        clippingThumbnail.rightInterval = clippingThumbnail.width.toFloat()
                        clippingThumbnail.invalidate()
                        clippingView.setBackgroundColor(Color.BLACK)
                        playSelectedVideo()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        msc?.disconnect()
    }

    /**
     * Scanning follows connect() in the b callback; onScanCompleted then disconnects.
     */
    override fun onMediaScannerConnected() {
        msc?.scanFile(getVideoFolderPath() + fileName, mimeTypeVideo)
    }

    override fun onNoAD(p0: AdError?) {
        logDebug(p0?.errorMsg.toString())
    }

    override fun onScanCompleted(p0: String?, p1: Uri?) {
        msc?.disconnect()
    }

    private fun cutVideo() {
        val ffmpeg = i.a(this)
        if(ffmpeg.a()){
            // Integer division drops milliseconds, so 15500 ms becomes 15 s and the cut starts on
            // a whole second.
            val startTime = startTime / 1000
            // With endTime 0 and a 62000 ms video this gives 62. The -t argument below is a
            // length, for example 62 - 15 = 47 s, not an end time.
            val endTime = (if (endTime == 0) videoDuration else endTime) / 1000

            fileName = generateVideoFileName()
            clippedVideoPath = getVideoFolderPath() + fileName

            // Trims the selected range and re-encodes to an even-sized baseline H.264 video
            val commands = arrayOf("-ss", "$startTime", "-i", videoPath!!, "-vf", "scale=2*trunc(iw/2):-2,setsar=1", "-profile:v", "baseline",
                    "-level", "4.0", "-pix_fmt", "yuv420p", "-t", "${endTime - startTime}", clippedVideoPath!!)

            // mkdir creates only the last path segment, so the parent folders must already exist.
            val file = File(getVideoFolderPath())
            if(!file.exists()){
                file.mkdir()
            }

            // onStart and onFinish wrap the run and lock the button meanwhile.
            ffmpeg.a(commands, object : c_2 {
                override fun b(p0: String?) {
                    if(msc == null){
                        msc = MediaScannerConnection(this@ClippingActivity, this@ClippingActivity)
                    }
                    msc?.connect()
                    // Clearing videoPath makes the next button press open the gallery again.
                    // Loading the clip re-prepares the VideoView, and initThumbs then reads
                    // clippedVideoPath because videoPath is null.
                    videoPath = null
                    clippingButton.text = getString(R.string.choose_video)
                    clippingShareButton.visibility = View.VISIBLE
                    clippingVideo.setVideoPath(clippedVideoPath)
                }

                override fun c(p0: String?) {
                    // Clearing the path lets the next button press run cutVideo again on the same
                    // selection.
                    clippedVideoPath = null
                    logDebug("----$p0")
                    showToast(this@ClippingActivity, "视频剪裁失败，请重试")
                }

                override fun onFinish() {
                    clippingButton.isClickable = true
                    clippingProgressBar.visibility = View.GONE
                }

                override fun onStart() {
                    clippingButton.isClickable = false
                    clippingProgressBar.visibility = View.VISIBLE
                }

                override fun a(p0: String?) {

                }

            })
        }
    }

    private fun playSelectedVideo() {
        clippingVideo.visibility = View.VISIBLE
        clippingVideo.setVideoPath(videoPath)
        // Keeps playback looping inside the selected range
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() = runOnUiThread {
                if (clippingVideo.isPlaying) {
                    currentPosition = clippingVideo.currentPosition
                    // For example, with endTime 20000 a position of 20050 ms jumps back to
                    // startTime; the seek-complete listener then resumes playback.
                    if (currentPosition >= if (endTime == 0) videoDuration else endTime) {
                        clippingVideo.seekTo(startTime)
                    }
                }
            }
        }, 0L, 100L)
        clippingVideo.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                clippingVideo.start()
                videoDuration = clippingVideo.duration
                initThumbs()
                // Converts one second into strip pixels: with a 60000 ms video and a 1080 px
                // screen, 1000/60000 × 1080 gives a minimum range of 18 px.
                clippingThumbnail.setMinInterval(1000f.div(videoDuration).times(getScreenWidth(this@ClippingActivity)).toInt())
                mp.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {
                    override fun onSeekComplete(mp: MediaPlayer?) {
                        clippingVideo.start()
                    }
                })
            }
        })
        // Restarting at startTime on completion covers the case where the timer did not catch the
        // end before playback stopped.
        clippingVideo.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                clippingVideo.seekTo(startTime)
            }
        })
    }

    private fun initThumbs() {
        // Interval between frames in microseconds
        val duration = videoDuration / 10 * 1000
        // With videoDuration 60000 ms, frames are taken every 6,000,000 µs (0 s, 6 s, … 54 s), and
        // on a 1080 px screen each image is 108 px wide.
        val width = getScreenWidth(this) / 10

        // Clearing the strip first stops images from piling up when a video is prepared again.
        clippingThumbnailLinear.removeAllViews()
        repeat(10) {
            val imageView = ImageView(this)
            imageView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER
            clippingThumbnailLinear.addView(imageView)
        }

        // Frame extraction blocks, so it runs off the main thread. The resulting bitmaps reach the
        // views only through thumbnailHandler.
        Thread(object : Runnable {
            override fun run() {
                val metaRetriever = MediaMetadataRetriever()
                if(videoPath != null){
                    metaRetriever.setDataSource(this@ClippingActivity, Uri.parse(videoPath))
                } else {
                    metaRetriever.setDataSource(this@ClippingActivity, Uri.parse(clippedVideoPath))
                }
                repeat(10) {
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, so a thumbnail can
                    // differ slightly from its exact timestamp. arg1 carries the slot index.
                    val bitmap = metaRetriever.getFrameAtTime(duration.toLong() * it, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    val message = thumbnailHandler.obtainMessage()
                    message.obj = bitmap
                    message.arg1 = it
                    thumbnailHandler.sendMessage(message)
                }
                metaRetriever.release()
            }
        })
                .start()
    }

    private fun loadAd(){
        val banner = UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this)
        banner.setRefresh(30)
        clippingAdContainer.addView(banner)
        banner.loadAD()
    }

    private fun changeTime() {
        // Maps border pixels to time: with a 60000 ms video, a 1080 px strip and a leftInterval of
        // 270, startTime is 60000 × 0.25 = 15000 ms.
        startTime = (videoDuration * (clippingThumbnail.leftInterval/clippingThumbnailLinear.width.toFloat())).toInt()
        endTime = (videoDuration * (clippingThumbnail.rightInterval/clippingThumbnailLinear.width.toFloat())).toInt()
    }

    private fun changeVideoPlay() {
        clippingVideo.seekTo(startTime)
    }

    /**
     * A Handler built with no looper binds to the thread that creates it, which here is the
     * activity's construction thread. handleMessage therefore touches views on the UI thread.
     */
    private val thumbnailHandler = ThumbnailHandler()

    private inner class ThumbnailHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // getFrameAtTime can return null, and such slots are left blank.
            if(msg.obj != null){
                val thumbnail = clippingThumbnailLinear.getChildAt(msg.arg1) as ImageView
                thumbnail.setImageBitmap(msg.obj as Bitmap)
            }
        }
    }

    /**
     * The remaining banner callbacks are required by UnifiedBannerADListener and deliberately do
     * nothing.
     */
    override fun onADReceive() {}

    override fun onADExposure() {}

    override fun onADClosed() {}

    override fun onADClicked() {}

    override fun onADLeftApplication() {}

    override fun onADCloseOverlay() {}

    override fun onADOpenOverlay() {}

}
