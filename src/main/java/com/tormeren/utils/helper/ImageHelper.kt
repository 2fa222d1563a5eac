/*
 * Binds an image source to an ImageView through a data-binding adapter that loads with Glide. The
 * URL is mapped through resource(), with fallback used when that yields null. The request gets
 * full disk caching, no animation, a placeholder and an error drawable, optional rounded corners
 * and optional blur.
 */
package com.tormeren.utils.helper

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object ImageHelper {


    @BindingAdapter(value = ["imageUrl", "frosted", "radius", "fallback"], requireAll = false)
    @JvmStatic
    fun loadImage(imageView: ImageView, imageUrl: String?, frosted: Boolean = false, radius: Int = 0, fallback: Any? = null) {

        // If both the mapped URL and fallback are null, the method returns without touching the
        // view, so the view keeps whatever image it already shows.
        val load: Any = imageUrl?.resource() ?: fallback ?: return

        var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.sakura_gray)
                .error(R.drawable.img_tips_error_load_error)

        if (radius > 0)
            options = options.transform(RoundedCornersTransformation(radius, 0))

        val request = Glide.with(imageView.context)
                .setDefaultRequestOptions(options)
                .load(load)

        if (frosted)
            request.apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))

        request.into(imageView)
    }

}
