/*
 * Binds a generic BlockItem to the same section item layouts that BlockComicAdapter uses. It fills
 * the same view ids: title, subtitle and summary text, plus the preview image built from the
 * item's image through resource(). That shared set of ids is what lets BlocksAdapter pick one
 * layout for either list type.
 */
package com.tormeren.manhua.adapters.main

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.basic.BlockItem
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R

class BlockItemAdapter(data: MutableList<BlockItem>?, @LayoutRes layoutResId: Int = R.layout.layout_block_section_item_h) : BaseQuickAdapter<BlockItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, blockItem: BlockItem) {

        holder.displayText(blockItem.title, R.id.tv_comic_title)
        holder.displayText(blockItem.subtitle, R.id.tv_subtitle)
        holder.displayText(blockItem.summary, R.id.tv_summary)

        val imageView = holder.getView<ImageView>(R.id.iv_comic_preview)

        val imageUrl = blockItem.image.resource()
        holder.displayImage(imageUrl, imageView)
    }
}
