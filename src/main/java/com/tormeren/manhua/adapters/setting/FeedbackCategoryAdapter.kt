/*
 * Binds each feedback category row, showing its name and ticking the checkbox from the item's
 * isChecked flag. The selection state therefore lives in the data items, not in the views.
 */
package com.tormeren.manhua.adapters.setting

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.ext.displayText
import com.tormeren.qinqinmh2.R

class FeedbackCategoryAdapter(data: MutableList<FeedbackCategory>?, layoutResId: Int = R.layout.item_feedback_category) : BaseQuickAdapter<FeedbackCategory, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FeedbackCategory) {
        holder.displayText(item.name, R.id.tv_category_name)
        // The safe call skips the tick when the layout has no checkbox under this id.
        holder.getView<CheckBox>(R.id.checkbox)?.isChecked = item.isChecked
    }
}
