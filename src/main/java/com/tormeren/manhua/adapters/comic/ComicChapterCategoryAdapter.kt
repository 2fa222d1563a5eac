/*
 * Lists a comic's chapter groups. Each row shows the category name, the sort direction, the newest
 * chapter with its date, and a four-column grid of that group's chapters. The asc flag on each
 * group decides the grid order. Tapping the sort action flips that flag, updates the sort label
 * and icon, and refills the grid's list in place. Tapping a chapter in the grid opens it through
 * jumpUri with the chapter id.
 */
package com.tormeren.manhua.adapters.comic

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.ChapterGroup
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.DateTime

class ComicChapterCategoryAdapter(data: List<ChapterGroup>? = null,
                                  layoutResId:Int = R.layout.comic_chapter_group)
    :BaseQuickAdapter<ChapterGroup, BaseViewHolder>(layoutResId, data)
{

    override fun convert(holder: BaseViewHolder, chapterGroup: ChapterGroup)
    {
        // A group with no chapters yields null from maxByOrNull and the row is left unbound; the newest
        // chapter is picked by created_at, not by list position.
        val latestChapter = chapterGroup.chapters?.maxByOrNull { it.created_at } ?: return
        // chapterList is a separate list in display order, and reversed() yields a new list, so
        // chapterGroup.chapters itself is never reordered.
        val chapterList = arrayListOf<Chapter>().apply {
            this.addAll(if(chapterGroup.asc) chapterGroup.chapters else chapterGroup.chapters.reversed())
        }

        holder.displayText(chapterGroup.category.name,  R.id.group_title)

        if(chapterGroup.asc){
            holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_asc)
        }else{
            holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_desc)
        }

        holder.displayText(latestChapter.name, R.id.group_update_chapter)
        holder.displayText(DateTime.format(latestChapter.created_at), R.id.group_update_time)

        val recyclerLatest = holder.getView<RecyclerView>(R.id.group_items)
        recyclerLatest.setHasFixedSize(true)

        // A new item adapter and GridLayoutManager are made on every bind, so the click and sort
        // handlers below capture the chapterList and adapter of this bind.
        val adapter = ComicChapterItemAdapter(chapterList)
        recyclerLatest.layoutManager = GridLayoutManager(mContext, 4)
        recyclerLatest.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val chapter = chapterList[position]
            mContext.jumpUri("sinmh://chapter/${chapter.id}")
        }

        holder.getView<ConstraintLayout>(R.id.group_action).setOnClickListener {
            // asc is stored on the model, so the chosen direction still applies when the row is
            // rebound later.
            chapterGroup.asc = !chapterGroup.asc
            if(chapterGroup.asc){
                holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_asc)
            }else{
                holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_desc)
            }
            // Clearing and refilling keeps the same list object that the item adapter and click
            // handler hold, so positions stay aligned with the new order.
            chapterList.clear()
            chapterList.addAll(if(chapterGroup.asc) chapterGroup.chapters else chapterGroup.chapters.reversed())
            adapter.notifyDataSetChanged()
        }
    }
}
