// Stand-in for the gallery picker library: one picked or listed media file.
package com.luck.picture.lib.entity

class LocalMedia(
    val path: String?, val duration: Long, val mimeType: Int, val pictureType: String?, val width: Int, val height: Int
)
