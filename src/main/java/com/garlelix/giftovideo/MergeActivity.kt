/*
 * Joins two or more picked videos into one MP4. The button opens a multi-select video gallery
 * until onActivityResult stores at least two paths; after that a press runs mergeVideos.
 * mergeVideos reads the first video's size, builds one ffmpeg filter graph over all inputs and
 * passes it to runFFmpeg. Its success callback empties videoPaths, so the next press picks again,
 * and it keeps the result path for sharing.
 */
package com.garlelix.giftovideo

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_merge.*

class MergeActivity : BaseActivity() {

    private var videoPaths = emptyList<String?>()
    private var mergedVideoPath: String? = null

    override fun getLayoutId() = R.layout.activity_merge

    override fun onCreated(savedInstanceState: Bundle?) {
        mergeToolbar.setNavigationOnClickListener { finish() }
        mergeButton.setOnClickListener {
            if (videoPaths.size < 2) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                mergeVideos()
            }
        }
        mergeShareButton.setOnClickListener { shareVideo(this, mergedVideoPath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A new pick replaces any earlier one; with fewer than two paths the button stays in
            // its gallery role.
            videoPaths = PictureSelector.obtainMultipleResult(data).map { it.path }
            if (videoPaths.size < 2) {
                showToast(this, "请至少选择两个视频")
            } else {
                mergeButton.text = getString(R.string.merge_video)
            }
        }
    }

    private fun mergeVideos() {
        // The videos join in the order picked, each scaled and padded to the first one's size, made even.
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPaths[0])
        // Integer division by 2, then times 2, rounds down to even: 161 gives 160, and 120 stays
        // 120.
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt() / 2 * 2
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt() / 2 * 2
        retriever.release()
        // Each path becomes one -i pair, so input index i in the filter matches videoPaths[i].
        val commands = videoPaths.flatMap { listOf("-i", it!!) }
        // For two inputs this gives [0:v]…[v0];[1:v]…[v1];[v0][v1]concat=n=2:v=1:a=0. Each stream
        // is shrunk to fit inside width x height with its aspect kept, centred by padding and
        // given square pixels. The streams are then joined video-only, so no audio is output.
        val filter = videoPaths.indices.joinToString("") {
            "[$it:v]scale=$width:$height:force_original_aspect_ratio=decrease,pad=$width:$height:(ow-iw)/2:(oh-ih)/2,setsar=1[v$it];"
        } + videoPaths.indices.joinToString("") { "[v$it]" } + "concat=n=${videoPaths.size}:v=1:a=0"
        val path = getVideoFolderPath() + generateVideoFileName()
        runFFmpeg(this, commands + listOf("-filter_complex", filter, "-profile:v", "baseline", "-level", "4.0", "-pix_fmt", "yuv420p"),
                path, mergeButton, mergeProgressBar, "视频合并失败，请重试") {
            videoPaths = emptyList()
            mergedVideoPath = path
            mergeButton.text = getString(R.string.choose_video)
            playVideo(mergeVideo, mergeShareButton, path)
        }
    }
}
