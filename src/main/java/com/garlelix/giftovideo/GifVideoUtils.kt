/*
 * Stateless helpers shared by the screens for UI setup, image loading, sharing, clipboard and
 * video output. Videos come out of runFFmpeg into the folder given by getVideoFolderPath, which is
 * the external storage root plus appFolderName. runFFmpeg then registers them with the media
 * scanner. Callers can play them with playVideo or share them through shareVideo, which builds its
 * Uri with getVideoUri. VideoActivity queries that same folder by path prefix, so this folder path
 * links where videos are written to where they are listed.
 */
package com.garlelix.giftovideo

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import gdut.bsx.share2.FileUtil
import gdut.bsx.share2.Share2
import nl.bravobit.ffmpeg.c_2
import nl.bravobit.ffmpeg.i
import java.io.File
import java.util.Calendar

/**
 * MIME type handed to the media scanner for every video runFFmpeg writes.
 */
const val mimeTypeVideo = "video/mp4"
const val appFolderName = "GifToVideo"
const val qqAppId = "YOUR_QQ_APP_ID"
const val rewardVideoPosId = "YOUR_REWARD_VIDEO_POS_ID"
const val interstitialPosId = "YOUR_INTERSTITIAL_POS_ID"
const val nativePosId = "YOUR_NATIVE_POS_ID"

fun logDebug(msg: String) {
    // All debug output shares the single tag "TAG".
    Log.d("TAG", msg)
}

fun getVideoFolderPath(): String {
    return videoFolderPath
}

/**
 * 获取屏幕的宽度
 */
fun getScreenWidth(context: Context): Int {
    // Metrics come from the default display, so the width follows the current orientation.
    val dm = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}

////////////////////////////////////////////////////////////
//Toast相关
////////////////////////////////////////////////////////////

fun showToast(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, msg, duration).show()
}

////////////////////////////////////////////////////////////
//SwipeRefreshLayout相关
////////////////////////////////////////////////////////////

/**
 * 设置SwipeRefresh的颜色
 */
fun applySwipeRefreshColors(swipeRefreshLayout: SwipeRefreshLayout, application: Application) {
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(application, R.color.colorAccent))
}

////////////////////////////////////////////////////////////
//RecyclerView相关
////////////////////////////////////////////////////////////
fun createDefaultDivider(context: Context): HorizontalDividerItemDecoration {
    // Standard list divider using the colorLine colour at px1 thickness.
    return createDivider(context, R.color.colorLine, R.dimen.px1)
}

fun createDivider(context: Context, dividerColorID: Int, dividerSizeID: Int):
        HorizontalDividerItemDecoration {
    // A dividerColorID of 0 is replaced by R.color.transparent before being passed to the builder,
    // so 0 yields an invisible divider of the given size.
    return HorizontalDividerItemDecoration.Builder(context)
        .b(if (dividerColorID == 0) R.color.transparent else dividerColorID)
        .e(dividerSizeID)
        .build()
}

fun shareVideo(context: Context, path: String?) {
    // The context is cast to Activity, so a non-Activity context throws ClassCastException; the
    // Uri comes from getVideoUri.
    Share2.Builder(context as Activity).a("video/*")
        .a(getVideoUri(context, path))
        .c("分享视频").a().a()
}

fun loadImage(context: Context, path: String?, imageView: ImageView) {
    // 配置图片加载
    val options = RequestOptions()
        .centerInside()
        .placeholder(R.color.colorLoading)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
    // Uses the application context, so the request is tied to the application's lifecycle rather
    // than to a screen's.
    Glide.with(context.applicationContext)
        .load(path)
        .apply(options)
        .into(imageView)
}

////////////////////////////////////////////////////////////
//文件处理相关
////////////////////////////////////////////////////////////
fun getVideoUri(context: Context, path: String?): Uri {
    // A null path reaches File(String) and throws NullPointerException.
    return FileUtil.getFileUri(
        context,
        "video/*",
        File(path)
    )
}

fun generateVideoFileName(): String {
    val calendar = Calendar.getInstance()
    // Milliseconds divided down to whole seconds, e.g. 1234567890 ms gives "1234567.mp4"; two
    // calls within the same second return the same name.
    return calendar.timeInMillis.div(1000).toString() + ".mp4"
}

/**
 * Runs ffmpeg with the commands and outPath last, the button blocked and the progress bar shown
 * meanwhile. The written video is scanned into the gallery before onSuccess; a failure shows failMsg.
 */
fun runFFmpeg(context: Context, commands: List<String>, outPath: String, button: View, progressBar: View,
              failMsg: String, onSuccess: () -> Unit) {
    // Creates the folder and any parents before ffmpeg writes into it; the result is ignored when
    // the folder already exists.
    File(getVideoFolderPath()).mkdirs()
    // outPath becomes the last argument; the + builds a new list, so the caller's commands stay
    // unchanged.
    i.a(context).a((commands + outPath).toTypedArray(), object : c_2 {
        override fun b(p0: String?) {
            // scanFile runs asynchronously with no callback, so onSuccess runs before the gallery
            // may have indexed the file.
            MediaScannerConnection.scanFile(context, arrayOf(outPath), arrayOf(mimeTypeVideo), null)
            onSuccess()
        }

        override fun c(p0: String?) {
            // The message is only logged with a "----" prefix; the user sees failMsg.
            logDebug("----$p0")
            showToast(context, failMsg)
        }

        override fun onFinish() {
            // Undoes onStart, so the button cannot start a second run while one is shown in
            // progress.
            button.isClickable = true
            progressBar.visibility = View.GONE
        }

        override fun onStart() {
            button.isClickable = false
            progressBar.visibility = View.VISIBLE
        }

        override fun a(p0: String?) {
        }
    })
}

fun playVideo(videoView: VideoView, shareButton: View, path: String) {
    // Both views become visible before playback starts, so sharing is offered as soon as the video
    // plays.
    shareButton.visibility = View.VISIBLE
    videoView.visibility = View.VISIBLE
    videoView.setVideoPath(path)
    videoView.start()
}

////////////////////////////////////////////////////////////
//剪切板
////////////////////////////////////////////////////////////
fun copyToClipboard(content: String, context: Context) {
    // Setting primaryClip replaces whatever the clipboard held; "copy_text" is only the clip's
    // label.
    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val textCD = ClipData.newPlainText("copy_text", content)
    cmb.primaryClip = textCD
}

/**
 * Evaluated once when the file is loaded; the trailing "/" makes the prefix match used in
 * VideoActivity's LIKE query select files inside this folder only.
 */
private val videoFolderPath = Environment.getExternalStorageDirectory().path + "/$appFolderName/"
