/*
 * Shows a comic's chapter groups so the user can pick chapters to download. Each row gives the
 * category name, the chapter count, the sort direction, the newest chapter and its date, and a
 * four-column grid of selectable chapters. Tapping a chapter toggles its mDownloadStatus between
 * none and selected, asks a hosting ComicDownloadActivity to update its selection state, and
 * redraws the grid. The sort action flips the group's asc flag and refills the grid list in the
 * new order.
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
import com.tormeren.manhua.modules.comic.ComicDownloadActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.DateTime

class ComicChapterDownloadAdapter(data: MutableList<ChapterGroup>? = null,
                                  layoutResId: Int = R.layout.comic_chapter_download_group)
    :BaseQuickAdapter<ChapterGroup, BaseViewHolder>(layoutResId, data)
{

    override fun convert(holder: BaseViewHolder, chapterGroup: ChapterGroup)
    {
        // An empty group makes maxByOrNull return null and the row is skipped, leaving any previous
        // content of a recycled view in place.
        val latestChapter = chapterGroup.chapters.maxByOrNull { it.created_at } ?: return
        val chapterList = arrayListOf<Chapter>().apply {
            // The grid list holds the same Chapter objects as chapterGroup.chapters, so status
            // changes made through it stay on the model after a sort toggle or a rebind.
            this.addAll(if(chapterGroup.asc) chapterGroup.chapters else chapterGroup.chapters.reversed())
        }

        holder.displayText(chapterGroup.category.name,  R.id.group_title)
        // The count covers every chapter in the group, whatever its download status.
        holder.displayText("共${chapterGroup.chapters.size}话",  R.id.group_total)

        if(chapterGroup.asc){
            holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_arraw_asc)
        }else{
            holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_arraw_desc)
        }

        holder.displayText(latestChapter.name, R.id.group_update_chapter)
        holder.displayText(DateTime.format(latestChapter.created_at), R.id.group_update_time)

        val recyclerLatest = holder.getView<RecyclerView>(R.id.group_items)
        recyclerLatest.setHasFixedSize(true)

        // A new item adapter is created on each bind, and the handlers below close over this
        // bind's adapter and chapterList.
        val adapter = ComicChapterDownloadItemAdapter(chapterList)
        recyclerLatest.layoutManager = GridLayoutManager(mContext, 4)
        recyclerLatest.adapter = adapter
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val chapter = chapterList[position]
            // toggle selection: 0 = not selected, 30 = selected for download
            if (chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_NONE){
                // Only the none and selected statuses toggle. A chapter in any other status, such
                // as done or waiting, ignores the tap, but the grid is still refreshed.
                chapterList[position].mDownloadStatus = Chapter.DOWNLOAD_STATUS_SELECTED
            }else if(chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_SELECTED){
                chapterList[position].mDownloadStatus = Chapter.DOWNLOAD_STATUS_NONE
            }

            (mContext as? ComicDownloadActivity)?.updateSelectStatus()
            // The activity call is skipped when the context is not a ComicDownloadActivity. The
            // grid then redraws so the tapped cell shows its new selection badge.
            quickAdapter.notifyDataSetChanged()
        }

        holder.getView<ConstraintLayout>(R.id.group_action).setOnClickListener{
            chapterGroup.asc = !chapterGroup.asc
            if(chapterGroup.asc){
                holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_arraw_asc)
            }else{
                holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_arraw_desc)
            }
            // Refilling the same list object keeps click positions aligned with what the grid
            // shows after the order flips.
            chapterList.clear()
            chapterList.addAll(if(chapterGroup.asc) chapterGroup.chapters else chapterGroup.chapters.reversed())
            adapter.notifyDataSetChanged()
        }
    }
}
