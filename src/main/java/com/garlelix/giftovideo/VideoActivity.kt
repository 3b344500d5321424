/*
 * Lists the videos stored in the app folder. A CursorLoader selects MediaStore video rows whose
 * path starts with getVideoFolderPath, newest _ID first. Each row becomes a type-1 VideoEntity in
 * mVideoDataList, and that list is handed to VideoAdapter. The loader callbacks and the native ad
 * callbacks both mutate this one list and resubmit it; ads arrive as type-2 entries.
 * Pull-to-refresh runs loadVideo again. The touch listener acts only on type-1 entries, opening or
 * sharing the entry's video path.
 */
package com.garlelix.giftovideo

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import kotlinx.android.synthetic.main.activity_video.*
import java.util.Random

class VideoActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Descending _ID puts the most recently inserted rows first.
     */
    private val orderBy = MediaStore.Video.Media._ID + " DESC"
    /**
     * One list shared by the loader and ad callbacks and passed whole to mAdapter.a on every
     * update.
     */
    private val mVideoDataList = ArrayList<VideoEntity>()
    private val mAdViewPositionMap = HashMap<NativeExpressADView, Int>()
    /**
     * onLoadFinished reads values by index projection[1]..projection[5], so reordering this array
     * changes which column each value comes from.
     */
    private val projection = arrayOf(
        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION
    )
    private var mAdapter: VideoAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        videoToolbar.setNavigationOnClickListener {
            finish()
        }
        videoSwipeRefresh.setOnRefreshListener(this)
        applySwipeRefreshColors(videoSwipeRefresh, application)
        videoRecycler.layoutManager = LinearLayoutManager(this)
        // Top padding with clipToPadding off leaves a gap above the first row that scrolls away
        // with the content.
        videoRecycler.setPadding(0, resources.getDimensionPixelSize(R.dimen.dp10), 0, 0)
        videoRecycler.clipToPadding = false
        mAdapter = VideoAdapter()
        videoRecycler.adapter = mAdapter
        videoRecycler.addItemDecoration(createDefaultDivider(application))
        loadVideo()
        videoRecycler.addOnItemTouchListener(object : SimpleClickListener() {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is resolved through adapter.getItem; null items and ad entries (type 2)
                // are ignored here and in c.
                val videoEntity = adapter.getItem(position) as VideoEntity?
                if (videoEntity != null && videoEntity.itemType == 1) {
                    PictureSelector.create(this@VideoActivity).externalPictureVideo(videoEntity.video?.path)
                }
            }

            override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val videoEntity = adapter.getItem(position) as VideoEntity?
                if (videoEntity != null && videoEntity.itemType == 1) {
                    shareVideo(this@VideoActivity, videoEntity.video?.path)
                }

            }

            override fun b(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    private fun initNativeExpressAD() {
        // Full width with the ad choosing its height; loadAD(1) asks for one ad, and results come
        // back to this activity's listener methods.
        val size = ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
        val nativeExpressAd = NativeExpressAD(this, size, nativePosId, this)
        nativeExpressAd.loadAD(1) //广告个数
    }

    private fun loadVideo() {
        // Loader id 0; when a loader with this id already exists, as on refresh, initLoader reuses
        // it and its latest cursor instead of creating a new one.
        supportLoaderManager.initLoader(
            0,
            null,
            object : LoaderManager.LoaderCallbacks<Cursor> {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                    // Rows qualify when DATA LIKE folder + "%" and MEDIA_TYPE is video, e.g. a
                    // file named folder + "1234567.mp4".
                    return CursorLoader(
                        this@VideoActivity,
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        MediaStore.Files.FileColumns.DATA + " LIKE ? AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                        arrayOf(getVideoFolderPath() + "%", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()),
                        orderBy
                    )
                }

                override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
                    if (cursor != null) {
                        // Clearing first makes a reload replace the list, ad entries included,
                        // instead of appending to it.
                        if (mVideoDataList.size > 0) {
                            mVideoDataList.clear()
                        }
                        // The count check is needed because the do/while body would otherwise read
                        // from an empty cursor.
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            do {
                                val path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))
                                val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                                val width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]))
                                val height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]))
                                val videoDuration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]))
                                val video = LocalMedia(
                                    path, videoDuration.toLong(),
                                    PictureMimeType.ofVideo(), mimeType, width, height
                                )
                                // 类型1为视频条目
                                mVideoDataList.add(VideoEntity(1, video))
                            } while (cursor.moveToNext())
                        }
                        // The adapter gets the same list instance; a null cursor leaves both the
                        // list and the refresh indicator untouched.
                        mAdapter?.a(mVideoDataList)
                        videoSwipeRefresh.isRefreshing = false
                    }
                }

                override fun onLoaderReset(loader: Loader<Cursor>) {

                }
            }
        )
    }

    override fun onRefresh() {
        loadVideo()
    }

    override fun onNoAD(p0: AdError?) {

    }

    override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
        adList?.forEach { nativeExpressADView ->
            val position = mVideoDataList.size
            // TODO: 循环绑定列表position
            // 类型2为广告条目
            val adItem = VideoEntity(
                2,
                nativeExpressADView
            )
            // With n entries, Random().nextInt(n) picks an index from 0 to n-1, so an ad never
            // lands last; e.g. 5 videos give index 0–4. An empty list uses index 0, because
            // nextInt(0) would throw.
            mVideoDataList.add(
                if (position > 0) Random().nextInt(
                    position
                ) else 0, adItem
            )
        }
        // Resubmits the list now holding the ad and stops the refresh indicator.
        mAdapter?.a(mVideoDataList)
        videoSwipeRefresh.isRefreshing = false
    }

    override fun onADClicked(p0: NativeExpressADView?) {

    }

    override fun onADClosed(adView: NativeExpressADView?) {
        // The adapter is created in onCreated; before that the callback does nothing.
        if (mAdapter == null) {
            return
        }
        val removedPosition = mAdViewPositionMap[adView]
        mAdapter?.n(removedPosition!!)
    }

    override fun onADExposure(p0: NativeExpressADView?) {

    }

    override fun onADLeftApplication(p0: NativeExpressADView?) {

    }

    override fun onRenderFail(p0: NativeExpressADView?) {
        // Resubmits the current list and stops the refresh indicator, as onADLoaded does.
        mAdapter?.a(mVideoDataList)
        videoSwipeRefresh.isRefreshing = false
    }

    override fun onADOpenOverlay(p0: NativeExpressADView?) {

    }

    override fun onRenderSuccess(p0: NativeExpressADView?) {

    }

    override fun onADCloseOverlay(p0: NativeExpressADView?) {

    }
}
