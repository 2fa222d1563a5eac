/*
 * Binds one downloaded-comic row, showing the title, the author from comicModel, the counts of
 * downloaded and resolved chapters, the cover and a checkbox that mirrors comic.checked. While
 * DownloadIndexActivity is in edit mode, the checkbox takes the place of the action button.
 * Outside edit mode, the button is shown and the checkbox is hidden. Taps on the button come back
 * through the adapter's child-click listener, not its item-click listener.
 */
package com.tormeren.manhua.adapters.download

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.manhua.modules.download.DownloadIndexActivity
import com.tormeren.qinqinmh2.R

class DownloadListAdapter @JvmOverloads constructor(
    data: MutableList<Comic>?,
    layoutResId: Int = R.layout.item_download,
) : BaseQuickAdapter<Comic, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, comic: Comic) {
        val comicModel = comic.comicModel

        holder.displayText(comic.name, R.id.tv_comic_title)
        holder.displayText(comicModel.author, R.id.tv_author)
        // Both counts are converted to text before display and appear as plain decimal numbers.
        holder.displayText(comic.chapter_download.toString(), R.id.tv_download_num)
        holder.displayText(comic.chapter_resolved.toString(), R.id.tv_resolve_num)
        val thumb = holder.getView<ImageView>(R.id.iv_comic_preview)

        val checkbox = holder.getView<CheckBox>(R.id.checkbox)
        // The checkbox state is set on every bind so that recycled rows show this comic's
        // selection.
        checkbox.isChecked = comic.checked

        // Under any other host context, the visibility of the checkbox and button is left as it
        // was.
        if (mContext is DownloadIndexActivity) {
            if ((mContext as DownloadIndexActivity).mIsEdit) {
                checkbox.visibility = View.VISIBLE
                holder.getView<Button>(R.id.button).visibility = View.GONE
            } else {
                checkbox.visibility = View.GONE
                holder.getView<Button>(R.id.button).visibility = View.VISIBLE
            }
        }

        holder.displayImage(comic.cover.resource(), thumb)
        // The button is registered as a clickable child, so the host handles it with
        // OnItemChildClickListener using the row position.
        holder.addOnClickListener(R.id.button)
    }
}
