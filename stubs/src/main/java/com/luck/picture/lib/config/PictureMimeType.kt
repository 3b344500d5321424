// Stand-in for the gallery picker library: the kinds of media it picks.
package com.luck.picture.lib.config

object PictureMimeType {
    fun ofImage() = 1

    fun ofVideo() = 2
}
