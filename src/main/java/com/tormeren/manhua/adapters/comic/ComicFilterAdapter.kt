/*
 * Shows a list of Filter entries, binding only each filter's name into the tv_name view of
 * comic_filter or of any layout passed in.
 */
package com.tormeren.manhua.adapters.comic

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.Filter
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R

class ComicFilterAdapter(data: List<Filter>?, @LayoutRes layoutResId: Int = R.layout.comic_filter) :
    BaseQuickAdapter<Filter, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, filter: Filter) {
        holder.displayText(filter.name, R.id.tv_name)
    }
}
