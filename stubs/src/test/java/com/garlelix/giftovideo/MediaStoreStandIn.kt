// Stand-in for the phone's media store, which Robolectric lacks: answers video queries of MediaStore.Files with the
// video files of the folder that the path pattern names, the newest with the highest _id; ffprobe reads their sizes.
package com.garlelix.giftovideo

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Video.Media
import java.io.File
import java.net.URLConnection

class MediaStoreStandIn : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>, selection: String?, args: Array<String>, sortOrder: String?) =
        MatrixCursor(projection).apply {
            val files = File(args[0].removeSuffix("%")).listFiles().orEmpty().filter {
                args[1] == "3" /* MEDIA_TYPE_VIDEO */ && URLConnection.guessContentTypeFromName(it.name)?.startsWith("video/") == true
            }.sortedBy { it.lastModified() }
            val rows = files.mapIndexed { index, file ->
                val (width, height, seconds) = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", file.path)
                    .start().inputStream.bufferedReader().readLines()
                // Every row reports video/mp4, unlike the media store, which keeps each file's own
                // type.
                val values = mapOf(Media._ID to index + 1, Media.DATA to file.path, Media.MIME_TYPE to "video/mp4",
                    Media.WIDTH to width, Media.HEIGHT to height, Media.DURATION to (seconds.toDouble() * 1000).toInt())
                projection.map { values[it] }.toTypedArray()
            }
            (if (sortOrder == Media._ID + " DESC") rows.reversed() else rows).forEach { addRow(it) }
        }

    override fun getType(uri: Uri) = null

    /**
     * Nothing is stored: insert gives null and delete and update change nothing, unlike the media
     * store.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
