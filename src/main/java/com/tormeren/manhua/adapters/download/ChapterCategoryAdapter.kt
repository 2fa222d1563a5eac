/*
 * Binds one row per chapter group: a header with the category name, the sort direction and the
 * newest chapter by created_at with its formatted time, above a nested list of the group's
 * chapters shown through ChapterItemAdapter. The nested list is a copy of group.chapters, reversed
 * when asc is false, and clicks map the child position back into group.chapters by mirroring the
 * index. Inside DownloadComicActivity, edit mode toggles a chapter's checked flag and asks the
 * activity to recount. Otherwise a finished chapter is opened through jumpUri, and a failed one is
 * set back to waiting and handed to the presenter. The asc flag lives on the ChapterGroup object,
 * so a row bound again keeps the direction last chosen.
 */
package com.tormeren.manhua.adapters.download

import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_DONE
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_ERROR
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_WAITING
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterGroup
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.download.DownloadComicActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.DateTime

class ChapterCategoryAdapter @JvmOverloads constructor(
    data: MutableList<ChapterGroup>?,
    layoutResId: Int = R.layout.comic_chapter_group,
) : BaseQuickAdapter<ChapterGroup, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, chapterGroup: ChapterGroup) {
        // A group with no chapters is skipped, and the row's views are left untouched.
        if (chapterGroup.chapters.isEmpty()) {
            return
        }

        val chapter = chapterGroup.chapters.run {
            // The header shows the chapter with the largest created_at; on a tie, maxByOrNull
            // keeps the first one in stored order.
            maxByOrNull { it.created_at }
        } ?: return

        // A separate list instance is needed because the sort toggle below clears and refills this
        // same list, which the child adapter was built on, before notifying it.
        val chapterList = arrayListOf<Chapter>().also { list ->
            list.addAll(
                if (chapterGroup.asc)
                    chapterGroup.chapters
                else
                    chapterGroup.chapters.reversed()
            )
        }


        holder.displayText(chapterGroup.category.name, R.id.group_title)
        if (chapterGroup.asc) {
            holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_asc)
        } else {
            holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
            holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_desc)
        }
        holder.displayText(chapter.name, R.id.group_update_chapter)
        holder.displayText(DateTime.format(chapter.created_at), R.id.group_update_time)

        val rv = holder.getView<RecyclerView>(R.id.group_chapter)
        rv.setHasFixedSize(true)
        // Each bind creates a fresh child adapter and layout manager, so click listeners capture
        // this bind's group and list.
        val chapterAdapter = ChapterItemAdapter(chapterList)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = chapterAdapter

        chapterAdapter.setOnItemClickListener { _, view, position ->
            // 如果是排序的时候，position 是相反的
            val selectChapter = if (chapterGroup.asc)
                // Worked example: with 5 chapters in descending mode, position 0 maps to index 5 -
                // 1 - 0 = 4, the last stored chapter, which sits first in the reversed list.
                chapterGroup.chapters[position]
            else
                chapterGroup.chapters[chapterGroup.chapters.size - 1 - position]

            if (mContext is DownloadComicActivity) {
                val act = mContext as DownloadComicActivity
                // 编辑功能
                if (act.isEdit) {
                    val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                    // The new flag is the inverse of the box's current state, so the model and the
                    // checkbox end up equal.
                    selectChapter.checked = !checkbox.isChecked
                    checkbox.isChecked = selectChapter.checked

                    // The activity recounts the selection after each toggle, so its count follows
                    // every click.
                    act.updateCount()
                } else {
                    // 1: 下载完成, 20: 下载出错, 10: 等待下载
                    when (selectChapter.status) {
                        DOWNLOAD_STATUS_DONE -> mContext.jumpUri("sinmh://chapter/${selectChapter.id}")
                        DOWNLOAD_STATUS_ERROR -> {
                            // The status is set to waiting before the presenter call, so the
                            // chapter is already in that state when resetChapter receives it.
                            selectChapter.status = DOWNLOAD_STATUS_WAITING
                            act.mPresenter.resetChapter(selectChapter)
                        }
                    }
                }
            }
        }

        // Flipping the order only refills chapterList and refreshes the child adapter, and the
        // header labels are updated here directly because the outer row is not rebound.
        holder.getView<ConstraintLayout>(R.id.group_action).setOnClickListener {
            // Flipping the flag on the shared group object keeps the choice for the next time this
            // row is bound.
            chapterGroup.asc = !chapterGroup.asc
            if (chapterGroup.asc) {
                holder.displayText(mContext.getString(R.string.asc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_asc)
            } else {
                holder.displayText(mContext.getString(R.string.desc), R.id.tv_sort)
                holder.getView<ImageView>(R.id.iv_sort)?.setImageResource(R.drawable.sort_desc)
            }

            chapterList.clear()
            chapterList.addAll(
                if (chapterGroup.asc)
                    chapterGroup.chapters
                else
                    chapterGroup.chapters.reversed()
            )

            chapterAdapter.notifyDataSetChanged()
        }
    }
}
