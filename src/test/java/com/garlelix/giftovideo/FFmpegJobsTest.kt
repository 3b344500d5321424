/*
 * Robolectric tests that drive the convert, clip and merge screens end to end. Each screen is
 * started from Home's button and given real media, made by the machine's ffmpeg, through a
 * system-picker result. The test then presses the button until the output file appears in the
 * video folder. Helpers check that the single written video is played and shared, and that
 * unusable input shows the failure toast on each retry and writes nothing.
 */
package com.garlelix.giftovideo

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.VideoView
import com.qq.e.ads.banner2.UnifiedBannerView
import kotlinx.android.synthetic.main.activity_clipping.*
import kotlinx.android.synthetic.main.activity_convert.*
import kotlinx.android.synthetic.main.activity_merge.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Convert, clip and merge, started from Home, with the machine's ffmpeg. */
@RunWith(RobolectricTestRunner::class)
class FFmpegJobsTest {

    init {
        // JUnit builds a new instance for each test, so each test starts with an empty video
        // folder and videos() sees only its own output.
        emptyVideoFolder()
    }

    /** Presses the button until ffmpeg wrote the one video; it plays and is shared. */
    private fun write(activity: Activity, button: View, shareButton: View, player: VideoView): File {
        button.performClick()
        // The test knows the ffmpeg run has finished when the share button becomes visible; until
        // then it keeps pumping the looper.
        idleUntil { shareButton.visibility == View.VISIBLE }
        // single() fails if the run wrote no file or several files.
        val video = videos().single()
        assertEquals(video.path, shadowOf(player).videoPath)
        shareButton.performClick()
        assertShared(activity, video)
        return video
    }

    /** Picks a file that is no media: each press of the button then fails with the toast. */
    private fun assertFailure(activity: Activity, button: View, name: String, toast: String) {
        button.performClick()
        pick(activity, File(activity.cacheDir, name).apply { writeText("no media") })
        // Two presses each show the failure, so the pick survives a failed run: the toast count
        // reaches 1, then 2.
        repeat(2) {
            button.performClick()
            idleUntil { ShadowToast.shownToastCount() == it + 1 }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(videos().isEmpty())
    }

    @Test
    fun convertsAGifAndShares() {
        val convert = startFromHome(R.id.homeButtonConvert, ConvertActivity::class.java)
        convert.convertButton.performClick()
        // A 2-second 120x90 test pattern; the output must last about as long.
        pick(convert, makeMedia("in 2.gif", "120x90", 2))
        val video = write(convert, convert.convertButton, convert.convertShareButton, convert.convertVideo)
        assertEquals(2.0, seconds(video), 0.2)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.path))
        // The button's text is back on the pick label, which shows that the pick was cleared.
        assertEquals("选择GIF", convert.convertButton.text)
    }

    @Test
    fun failedConversionKeepsThePick() {
        val convert = startFromHome(R.id.homeButtonConvert, ConvertActivity::class.java)
        assertFailure(convert, convert.convertButton, "in.gif", "GIF转换失败，请重试")
    }

    private fun clip(clipping: ClippingActivity, seconds: Int, moveBorders: () -> Unit = {}): File {
        clipping.clippingButton.performClick()
        pick(clipping, makeMedia("in $seconds.mp4", "160x120", seconds))
        // the phone's player reports the video prepared
        shadowOf(clipping.clippingVideo).setDuration(seconds * 1000)
        shadowOf(clipping.clippingVideo).onPreparedListener.onPrepared(MediaPlayer())
        // Runs the loop body once: the looper is idled a single time and the 20 ms sleep passes.
        idleUntil { true }
        assertEquals(10, clipping.clippingThumbnailLinear.childCount)
        moveBorders()
        return write(clipping, clipping.clippingButton, clipping.clippingShareButton, clipping.clippingVideo)
    }

    @Test
    fun clipsTheRangeBetweenTheBordersThenANewPickWhole() {
        val clipping = startFromHome(R.id.homeButtonClipping, ClippingActivity::class.java)
        assertTrue(clipping.clippingAdContainer.getChildAt(0) is UnifiedBannerView)
        val clip = clip(clipping, 4) {
            // Touching down at x 0 picks the left border. Moving it to half the width keeps the
            // second half, so the 4-second clip should come out at about 2 seconds.
            val half = clipping.clippingThumbnail.width / 2f
            touch(clipping.clippingThumbnail, MotionEvent.ACTION_DOWN, 0f, 10f)
            touch(clipping.clippingThumbnail, MotionEvent.ACTION_MOVE, half, 10f)
            touch(clipping.clippingThumbnail, MotionEvent.ACTION_UP, half, 10f)
        }
        assertEquals(2.0, seconds(clip), 0.2)
        // Deleted so that the next write() finds exactly one file in the folder.
        clip.delete()
        // a new pick starts whole
        assertEquals(3.0, seconds(clip(clipping, 3)), 0.2)
    }

    @Test
    fun failedClipCanBeTriedAgain() {
        val clipping = startFromHome(R.id.homeButtonClipping, ClippingActivity::class.java)
        assertFailure(clipping, clipping.clippingButton, "in.mp4", "视频剪裁失败，请重试")
    }

    @Test
    fun mergesVideosOfDifferentSizesAndShares() {
        val merge = startFromHome(R.id.homeButtonMerge, MergeActivity::class.java)
        val first = makeMedia("a.mp4", "160x120", 2)
        // the size that the phone's retriever reads and Robolectric's does not
        ShadowMediaMetadataRetriever.addMetadata(first.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160")
        ShadowMediaMetadataRetriever.addMetadata(first.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120")
        merge.mergeButton.performClick()
        // The second video, 320x180, must be fitted into the first one's 160x120, and lengths of 2
        // and 1 seconds should give about 3.
        pick(merge, first, makeMedia("b.mp4", "320x180", 1))
        val video = write(merge, merge.mergeButton, merge.mergeShareButton, merge.mergeVideo)
        assertEquals(3.0, seconds(video), 0.2)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.path))
    }

    @Test
    fun mergeRefusesASingleVideo() {
        val merge = startFromHome(R.id.homeButtonMerge, MergeActivity::class.java)
        merge.mergeButton.performClick()
        pick(merge, makeMedia("a.mp4", "160x120", 1))
        // A single pick only warns: the button keeps its pick label and nothing is written.
        assertEquals("请至少选择两个视频", ShadowToast.getTextOfLatestToast())
        assertEquals("选择视频", merge.mergeButton.text)
        assertTrue(videos().isEmpty())
    }
}
