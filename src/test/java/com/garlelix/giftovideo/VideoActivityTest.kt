/*
 * Robolectric tests of the video list screen. Files are made in the app's video folder, which is
 * emptied for each test instance. The list is read through a media-store provider registered under
 * the authority "media" before the screen starts. A refresh is started by hand and awaited until
 * the spinner stops. Then the tests check the adapter's order, the tap-to-play intent and the
 * share button's child click.
 */
package com.garlelix.giftovideo

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import kotlinx.android.synthetic.main.activity_video.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val folder = emptyVideoFolder()

    /** Starts the list on the media store stand-in and refreshes it. */
    private fun start() = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media").let {
        startFromHome(R.id.homeButtonVideo, VideoActivity::class.java).apply {
            videoSwipeRefresh.isRefreshing = true
            onRefresh()
            idleUntil { !videoSwipeRefresh.isRefreshing }
        }
    }

    private fun tap(list: View, x: Float, y: Float) {
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        touch(list, MotionEvent.ACTION_UP, x, y)
    }

    @Test
    fun listsTheFolderVideosNewestFirstToPlayAndShare() {
        // Setting last-modified to 1000000 ms after the epoch makes this file far older than
        // new.mp4, which tests newest-first order. outside.mp4 lies in the cache folder and
        // note.txt is not a video, so neither should be listed.
        val old = makeMedia("old.mp4", "160x120", 1, folder).apply { setLastModified(1000000) }
        val newest = makeMedia("new.mp4", "160x120", 2, folder)
        makeMedia("outside.mp4", "160x120", 1)
        File(folder, "note.txt").writeText("no video")
        val activity = start()
        val adapter = activity.videoRecycler.adapter as VideoAdapter
        assertEquals(listOf(newest.path, old.path), (0 until adapter.itemCount).map { adapter.getItem(it)!!.video!!.path })

        idleUntil { activity.videoRecycler.childCount == 2 }
        val row = activity.videoRecycler.getChildAt(0)
        tap(activity.videoRecycler, row.left + 5f, row.top + 5f)
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals(Uri.fromFile(newest), play.data)
        val share = row.findViewById<View>(R.id.itemVideoShare)
        // Taps the centre of the share view in list coordinates, adding the row's offset to the
        // view's.
        tap(activity.videoRecycler, row.left + share.left + share.width / 2f, row.top + share.top + share.height / 2f)
        assertShared(activity, newest)
    }

    @Test
    fun emptyFolderShowsNoRows() {
        assertEquals(0, start().videoRecycler.adapter!!.itemCount)
    }
}
