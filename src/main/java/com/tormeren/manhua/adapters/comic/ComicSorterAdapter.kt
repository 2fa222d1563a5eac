/*
 * Shows sorter choices by writing each SorterItem's name into tv_name. Unlike the other list
 * adapters here, it takes a non-null data list.
 */
package com.tormeren.manhua.adapters.comic

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.SorterItem
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R

class ComicSorterAdapter(
    data: List<SorterItem>,
    @LayoutRes layoutResId: Int = R.layout.comic_sorter_item
) : BaseQuickAdapter<SorterItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, sorterItem: SorterItem) {
        holder.displayText(sorterItem.name, R.id.tv_name)
    }
}
