/*
 * Binds one chapter cell in the download grid, showing its name and badges driven by
 * mDownloadStatus. A selected mark appears for chapters chosen for download, and a success
 * background appears for chapters that are done, waiting, locked or in error.
 */
package com.tormeren.manhua.adapters.comic

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R

class ComicChapterDownloadItemAdapter(data: MutableList<Chapter>? = null,
                                      layoutResId:Int = R.layout.comic_chapter_download_item)
    :BaseQuickAdapter<Chapter, BaseViewHolder>(layoutResId, data)
{
    override fun convert(holder: BaseViewHolder, chapter: Chapter)
    {
        holder.displayText(chapter.name, R.id.tv_chapter_name)
        // Both branches set visibility explicitly, so a recycled cell never keeps badges left over
        // from another chapter.
        if (chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_SELECTED){
            holder.getView<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_selected_bg).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_selected).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_selected_bg).visibility = View.GONE
        }

        // This check runs after the selection check and can make iv_selected visible again. Its
        // else branch hides only iv_success_bg, so iv_selected keeps whatever the first check
        // chose. For example, a waiting chapter shows iv_selected and iv_success_bg but not
        // iv_selected_bg.
        if (chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_DONE || chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_WAITING ||
            chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_LOCKED || chapter.mDownloadStatus == Chapter.DOWNLOAD_STATUS_ERROR ) {
            holder.getView<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_success_bg).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_success_bg).visibility = View.GONE
        }
    }
}
