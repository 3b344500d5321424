/*
 * Turns one picked GIF into an MP4 through a two-state button. While gifPath is null, a press
 * opens the single-image gallery. Once onActivityResult has stored and shown a pick, the next
 * press hands it to runFFmpeg. gifPath is cleared only in the callback given to runFFmpeg, which
 * restores the button text and plays the new file; the share button then sends that file's path.
 */
package com.garlelix.giftovideo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_convert.*

class ConvertActivity : BaseActivity() {

    private var gifPath: String? = null
    // Null until a conversion's callback sets it; shareVideo receives it as is, null included.
    private var videoPath: String? = null

    override fun getLayoutId() = R.layout.activity_convert

    override fun onCreated(savedInstanceState: Bundle?) {
        convertToolbar.setNavigationOnClickListener { finish() }
        convertButton.setOnClickListener {
            if (gifPath == null) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(false)
                        .isGif(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                convertGif()
            }
        }
        convertShareButton.setOnClickListener { shareVideo(this, videoPath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only the first item is used, since the gallery was opened in single-selection mode.
            gifPath = PictureSelector.obtainMultipleResult(data)[0].path
            // Hides any earlier result video so that the picked GIF shows in its place.
            convertVideo.visibility = View.GONE
            convertImage.visibility = View.VISIBLE
            loadImage(this, gifPath, convertImage)
            convertButton.text = getString(R.string.to_video)
        }
    }

    private fun convertGif() {
        // The output gets a fresh name in the video folder. gifPath!! below holds because this
        // runs only from the button's non-null branch.
        val path = getVideoFolderPath() + generateVideoFileName()
        // Encodes to even-sized baseline H.264, as clipping does
        val commands = listOf("-i", gifPath!!) + "-vf scale=2*trunc(iw/2):-2,setsar=1 -profile:v baseline -level 4.0 -pix_fmt yuv420p".split(" ")
        runFFmpeg(this, commands, path, convertButton, convertProgressBar, "GIF转换失败，请重试") {
            // Clearing gifPath makes the next button press open the gallery.
            gifPath = null
            videoPath = path
            convertButton.text = getString(R.string.choose_gif)
            convertImage.visibility = View.GONE
            playVideo(convertVideo, convertShareButton, path)
        }
    }
}
