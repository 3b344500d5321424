package com.garlelix.giftovideo

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows video items (type 1) as a row with thumbnail, duration and a share control, which counts as a
 * child click, and ad items (type 2) as their ad view.
 */
class VideoAdapter : BaseQuickAdapter<VideoEntity, BaseViewHolder>() {

    init {
        addItemType(1, R.layout.item_video)
        addItemType(2, R.layout.item_ad)
    }

    override fun getItemViewType(position: Int) = getItem(position)?.itemType ?: 1

    override fun convert(helper: BaseViewHolder, item: VideoEntity) {
        if (item.itemType == 1) {
            loadImage(helper.itemView.context, item.video?.path, helper.getView(R.id.itemVideoThumb))
            val seconds = (item.video?.duration ?: 0) / 1000
            helper.getView<TextView>(R.id.itemVideoDuration).text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            helper.addOnClickListener(R.id.itemVideoShare)
        } else {
            val container = helper.getView<FrameLayout>(R.id.itemAdContainer)
            container.removeAllViews()
            (item.adView?.parent as ViewGroup?)?.removeView(item.adView)
            container.addView(item.adView)
            item.adView?.render()
        }
    }
}
