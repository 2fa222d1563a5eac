/*
 * Exposes the data binding that ComicViewAdapter.getItemView stored as a tag on the row's root
 * view.
 */
package com.tormeren.manhua.adapters.comic

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

class ComicViewHolder(view: View) : BaseViewHolder(view) {
    val binding: ViewDataBinding
        get() = itemView.getTag(com.chad.library.R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding
}
