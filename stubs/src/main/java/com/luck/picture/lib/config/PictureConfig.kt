// Stand-in for the gallery picker library: its request code and selection modes.
package com.luck.picture.lib.config

object PictureConfig {
    const val CHOOSE_REQUEST = 188
    const val SINGLE = 1
    const val MULTIPLE = 2
}
