/*
 * Lets list adapters fill an item's image and text views by view id, loading images through Glide
 * and setting plain text.
 */
package com.tormeren.manhua.ext

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder

fun BaseViewHolder.displayImage(path: String, iv: ImageView) {
    // Binds the request to the item view, so Glide follows the lifecycle of the screen that holds
    // it; the path is resolved by resource() first.
    Glide.with(itemView)
            .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
            .load(path.resource()).into(iv)
}

fun BaseViewHolder.displayImage(path: String, resId: Int) = displayImage(path, getView<ImageView>(resId))

/**
 * Same as the overload below with the arguments swapped; a missing view is skipped by the safe
 * call.
 */
fun BaseViewHolder.displayText(text: String, resId: Int) = displayText(resId, text)

fun BaseViewHolder.displayText(resId: Int, text: String) {
    getView<TextView>(resId)?.text = text
}
