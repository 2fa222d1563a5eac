/*
 * Binds each Subscription row with the title, author, latest chapter label and cover image taken
 * from the attached comic, plus a checkbox that shows the item's checked flag. The checkbox
 * appears only while the hosting MainActivity is in subscription edit or push mode. Switching
 * either mode therefore needs the list rebound before rows refresh.
 */
package com.tormeren.manhua.adapters.main

import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.qinqinmh2.R

class SubscriptionAdapter(data: MutableList<Subscription>?, layoutResId: Int = R.layout.item_subscription) : BaseQuickAdapter<Subscription, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, subscription: Subscription) {
        val comic = subscription.getComic()
        holder.displayText(comic.title, R.id.tv_comic_title)
        holder.displayText(comic.author, R.id.tv_subtitle)
        holder.displayText("更新至 ${comic.last_chapter_name}", R.id.tv_last_chapter_name)
        holder.displayImage(comic.cover.resource(), holder.getView(R.id.iv_comic_preview))

        val cb = holder.getView<CheckBox>(R.id.checkbox)
        // This is set on every bind, because a recycled row would otherwise keep the tick of the
        // item it showed before.
        cb.isChecked = subscription.checked
        // A host other than MainActivity leaves the checkbox visibility as the layout or the last
        // binding set it.
        when (mContext) {
            is MainActivity -> {
                if ((mContext as MainActivity).isSubscriptionEdit || (mContext as MainActivity).isSubscriptionPush) {
                    cb.visibility = View.VISIBLE
                } else {
                    cb.visibility = View.GONE
                }
            }
        }
    }
}
