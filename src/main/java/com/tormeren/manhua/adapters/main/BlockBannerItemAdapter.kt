/*
 * Shows each BlockItem as a single banner image. convert finds the ImageView in the row, passes
 * the item's image through resource() and hands the result to the context's displayImage. The row
 * layout defaults to the block banner item layout, but a caller may pass another one.
 */
package com.tormeren.manhua.adapters.main

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.basic.BlockItem
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R

class BlockBannerItemAdapter(data: MutableList<BlockItem>?, @LayoutRes layoutResId: Int = R.layout.layout_block_banner_item) : BaseQuickAdapter<BlockItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, blockItem: BlockItem) {

        val imageView = holder.getView<ImageView>(R.id.iv_banner)

        val imageUrl = blockItem.image.resource()
        mContext.displayImage(imageUrl, imageView)

    }
}
