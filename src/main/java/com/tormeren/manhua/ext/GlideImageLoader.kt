/*
 * Adapts the banner library's image loader to the Context.displayImage string overload, so banner
 * pictures get the app's caching and path resolution.
 */
package com.tormeren.manhua.ext

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

internal class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        context.displayImage(path as String, imageView)
    }
}
