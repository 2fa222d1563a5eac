/*
 * Binds one downloaded-chapter row, showing its name, a checkbox that mirrors chapter.checked and
 * a status text, icon, colour and progress bar chosen from chapter.status. The checkbox is shown
 * only while the host DownloadComicActivity is in edit mode. Under any other context its
 * visibility stays as the layout or an earlier bind left it. A finished chapter shows full
 * progress and waiting or failed ones show zero. Any other status counts as downloading, and its
 * progress is derived from imageArray.
 */
package com.tormeren.manhua.adapters.download

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_DONE
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_ERROR
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_WAITING
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.modules.download.DownloadComicActivity
import com.tormeren.qinqinmh2.R

class ChapterItemAdapter @JvmOverloads constructor(
    data: MutableList<Chapter>?,
    layoutResId: Int = R.layout.item_download_chapter,
) : BaseQuickAdapter<Chapter, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, chapter: Chapter) {
        holder.displayText(chapter.name, R.id.tv_chapter_name)

        val checkbox = holder.getView<CheckBox>(R.id.checkbox)
        // The checked state is reapplied on every bind so that a recycled row cannot keep another
        // chapter's tick.
        checkbox.isChecked = chapter.checked
        if (mContext is DownloadComicActivity) {
            if ((mContext as DownloadComicActivity).isEdit) {
                checkbox.visibility = View.VISIBLE
            } else {
                checkbox.visibility = View.GONE
            }
        }

        // 1: 下载完成, 10: 等待下载, 20: 下载出错, 其他: 下载中
        when (chapter.status) {
            DOWNLOAD_STATUS_DONE -> {
                holder.displayText("下载完成，点击阅读", R.id.tv_status)
                // Every state sets its text colour, since rows are recycled; waiting and
                // downloading use the layout's grey.
                holder.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.colorSuccess))
                holder.setImageResource(R.id.iv_status, R.drawable.icon_download_success)
                holder.setProgress(R.id.progressBar, 100, 100)
            }

            // The waiting state uses the same icon as the error state but the grey text colour.
            DOWNLOAD_STATUS_WAITING -> {
                holder.displayText("等待下载", R.id.tv_status)
                holder.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.colorLightGray))
                holder.setImageResource(R.id.iv_status, R.drawable.icon_download_error)
                holder.setProgress(R.id.progressBar, 0, 100)
            }
            // The error state uses the accent colour, and its text asks the user to tap to
            // continue downloading.
            DOWNLOAD_STATUS_ERROR -> {
                holder.displayText("下载出错，点击继续下载", R.id.tv_status)
                holder.setImageResource(R.id.iv_status, R.drawable.icon_download_error)
                holder.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.colorAccent))
                holder.setProgress(R.id.progressBar, 0, 100)
            }
            else -> {
                // Progress counts the non-empty entries of imageArray against the array's size.
                // Example: 12 entries with 5 filled gives "下载中5/12" and a bar at 5 of 12. A null
                // imageArray gives 0/100.
                val max = chapter.imageArray?.size ?: 100
                val pos = chapter.imageArray?.count { img -> img.isNotEmpty() } ?: 0
                holder.displayText("下载中${pos}/${max}", R.id.tv_status)
                holder.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.colorLightGray))
                holder.setImageResource(R.id.iv_status, R.drawable.icon_download_success)
                holder.setProgress(R.id.progressBar, pos, max)
            }
        }

    }
}
