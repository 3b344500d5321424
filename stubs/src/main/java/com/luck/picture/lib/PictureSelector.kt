// Stand-in for the gallery picker library: asks the phone's own picker (ACTION_GET_CONTENT) for images or videos.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class PictureSelector(private val activity: Activity) {
    fun openGallery(mimeType: Int) = PictureSelectionModel(activity, mimeType)

    fun externalPictureVideo(path: String?) =
        activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(path)), "video/*"))

    companion object {
        fun create(activity: Activity) = PictureSelector(activity)

        /** The picked files in the order picked, from the result's ClipData or Uri. */
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            val clip = data?.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
            return uris.map { LocalMedia(it.path, 0, 0, null, 0, 0) }
        }
    }
}

class PictureSelectionModel(private val activity: Activity, private val mimeType: Int) {
    private var mode = PictureConfig.SINGLE

    /**
     * This stub ignores the theme, camera and GIF settings and asks the system picker, unlike the
     * real library, which opens its own gallery screen and applies them.
     */
    fun theme(themeStyleId: Int) = this

    fun selectionMode(mode: Int) = apply { this.mode = mode }

    fun isCamera(enable: Boolean) = this

    fun isGif(enable: Boolean) = this

    fun forResult(requestCode: Int) = activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT)
        .setType(if (mimeType == PictureMimeType.ofVideo()) "video/*" else "image/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == PictureConfig.MULTIPLE), requestCode)
}
