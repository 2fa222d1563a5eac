/*
 * Binds each ChapterImage of a chapter to a chapter_image row, showing its position as index /
 * total and loading the picture into iv_chapter_image through displayImage. Local-file images load
 * from a file URI with disk caching turned off, while every other type is parsed from
 * content.resource() and cached with DiskCacheStrategy.ALL.
 */
package com.tormeren.manhua.adapters.comic

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.comic.ChapterImage
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.ext.displayText
import com.tormeren.manhua.ext.resource
import com.tormeren.qinqinmh2.R
import java.io.File

class ChapterImageAdapter(data : MutableList<ChapterImage>? = null)
    : BaseQuickAdapter<ChapterImage, BaseViewHolder>(R.layout.chapter_image, data)
{
    override fun convert(holder: BaseViewHolder, image: ChapterImage)
    {
        // The counter comes from the bean's own index and total; for example, index 3 and total 20
        // show "3 / 20".
        holder.displayText(R.id.tv_image_index, "${image.index} / ${image.total}")

        if (image.type != ChapterImage.TYPE_LOCAL_FILE){
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.sakura_gray)
            // Both branches share the placeholder and dontAnimate, and differ only in how the URI
            // is built and in the disk cache strategy.
            mContext.displayImage(Uri.parse(image.content.resource()), holder, R.id.iv_chapter_image, options)
        } else {
            // type 10: image stored as a local file, not cached by Glide
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .placeholder(R.drawable.sakura_gray)
            mContext.displayImage(Uri.fromFile(File(image.content)), holder, R.id.iv_chapter_image, options)
        }
    }
}
