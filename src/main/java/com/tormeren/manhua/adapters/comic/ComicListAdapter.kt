/*
 * Fills each comic_item row with one Comic's title, author, description, last chapter name and
 * click count. It also loads the cover, after resource(), into the preview ImageView. The binding
 * steps are the same as in ComicChaptersAdapter.
 */
package com.tormeren.manhua.adapters.comic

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
 * Other layouts can be passed in, but each must provide all six view ids used in convert.
 */
class ComicListAdapter(data: List<Comic>?, @LayoutRes layoutResId: Int = R.layout.comic_item) :
    BaseQuickAdapter<Comic, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, comic: Comic) {
        holder.displayText(comic.title, R.id.tv_comic_title)
        holder.displayText(comic.author, R.id.tv_subtitle)
        holder.displayText(comic.description, R.id.tv_summary)
        holder.displayText(comic.last_chapter_name, R.id.tv_last_chapter_name)
        holder.displayText(comic.click.toString(), R.id.tv_click_count)
        val previewIv = holder.getView<ImageView>(R.id.iv_comic_preview)
        val cover = comic.cover.resource()
        holder.displayImage(cover, previewIv)
    }
}
