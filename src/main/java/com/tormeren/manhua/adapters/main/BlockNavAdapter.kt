/*
 * Fills the navigation grid of a block. Each BlockItem becomes one item_nav cell with its title
 * and an icon, which is loaded from the item's image after resource(). The column count and click
 * handling are set by BlocksAdapter.
 */
package com.tormeren.manhua.adapters.main

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.basic.BlockItem
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R

class BlockNavAdapter(data: MutableList<BlockItem>?) : BaseQuickAdapter<BlockItem, BaseViewHolder>(R.layout.item_nav, data) {

    override fun convert(holder: BaseViewHolder, blockItem: BlockItem) {

        holder.displayText(blockItem.title, R.id.tv_title)

        val imageView = holder.getView<ImageView>(R.id.iv_icon)
        val imageUrl = blockItem.image.resource()
        holder.displayImage(imageUrl, imageView)
    }

}
