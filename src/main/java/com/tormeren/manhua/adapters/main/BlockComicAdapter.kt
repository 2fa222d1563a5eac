/*
 * Binds each Comic in a block's comic list to one row. The title, author and last chapter name
 * fill the title, subtitle and summary text views, and the cover, passed through resource(), goes
 * into the preview ImageView. BlocksAdapter supplies the row layout from getLayoutResId, so one
 * adapter serves the single-column, multi-column and hot-search layouts.
 */
package com.tormeren.manhua.adapters.main

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R

/**
 * 显示区块中的漫画列表
 */
class BlockComicAdapter(data: List<Comic>?, @LayoutRes layoutResId: Int = R.layout.layout_block_section_item_h) : BaseQuickAdapter<Comic, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, comic: Comic) {

        holder.displayText(comic.title, R.id.tv_comic_title)
        holder.displayText(comic.author, R.id.tv_subtitle)

        // The summary slot holds the latest chapter name, where BlockItemAdapter shows the item's
        // summary.
        holder.displayText(comic.last_chapter_name, R.id.tv_summary)

        val imageView = holder.getView<ImageView>(R.id.iv_comic_preview)

        val imageUrl = comic.cover.resource()
        holder.displayImage(imageUrl, imageView)
    }
}
