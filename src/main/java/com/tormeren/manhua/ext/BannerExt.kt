/*
 * Starts a banner carousel over the given image URLs, loading each one through GlideImageLoader.
 */
package com.tormeren.manhua.ext

import com.youth.banner.Banner

fun Banner.startAnim(urls: List<String>?) {
    this.setIndicatorGravity(7) //设置指示器位置（当banner模式中有指示器时）
            .setImages(urls)
            .setImageLoader(GlideImageLoader()).start() //设置图片加载器
}
