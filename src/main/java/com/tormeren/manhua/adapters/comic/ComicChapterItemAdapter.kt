/*
 * Binds one chapter cell in the chapter grid, showing its name and a "new" badge when the chapter
 * was created within the last seven days.
 */
package com.tormeren.manhua.adapters.comic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.DateTime

class ComicChapterItemAdapter(data: MutableList<Chapter>? = null,
                              layoutResId:Int = R.layout.comic_chapter_item)
    :BaseQuickAdapter<Chapter, BaseViewHolder>(layoutResId, data)
{
    override fun convert(holder: BaseViewHolder, chapter: Chapter)
    {
        holder.displayText(chapter.name, R.id.tv_chapter_name)
        // The cutoff is now minus 604800, which is seven days counted in seconds. With now at
        // 1,000,000, the cutoff is 395,200, so a created_at of 400,000 shows the badge. Both
        // branches set visibility so recycled cells are reset.
        if (chapter.created_at > DateTime.getNowTimestamp() - 7 * 24 * 60 * 60){
            holder.getView<TextView>(R.id.tv_new).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_new_bg).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_new).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_new_bg).visibility = View.GONE
        }
    }
}
