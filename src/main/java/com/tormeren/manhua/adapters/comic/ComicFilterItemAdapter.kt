/*
 * Lists FilterItem entries and writes each item's name into tv_name, by default in the
 * comic_filter_item layout.
 */
package com.tormeren.manhua.adapters.comic

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.FilterItem
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R

/**
 * Any replacement layout must include a tv_name view, because convert looks it up for every row.
 */
class ComicFilterItemAdapter(
    data: List<FilterItem>?, @LayoutRes layoutResId: Int = R.layout.comic_filter_item
) : BaseQuickAdapter<FilterItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, filterItem: FilterItem) {
        holder.displayText(filterItem.name, R.id.tv_name)
        filterItem.active
    }
}
