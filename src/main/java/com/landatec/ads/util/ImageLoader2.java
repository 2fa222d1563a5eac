/*
 * Loads an image into an ImageView with Glide and reports the height it takes when scaled to the
 * view's width.
 */
package com.landatec.ads.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader2 {
    public interface ImageLoadListener {
        /**
         * @param height 图片按控件宽度显示时的高度（px）
         */
        void onImageLoaded(int height);
    }

    public static void loadImage(final Context context, String url, final ImageView imageView, final ImageLoadListener listener) {
        Glide.with(context).load(url).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // Before layout the view's width is 0, so the screen width stands in for it.
                int width = imageView.getWidth() > 0 ? imageView.getWidth() : ScreenUtil.getScreenWidth(context);
                // Example: a 600 x 300 image on a 1080 px wide view gives 300 * 1080 / 600 = 540.
                // Math.max keeps a non-positive intrinsic width from dividing by zero, and the
                // integer division rounds down.
                listener.onImageLoaded(resource.getIntrinsicHeight() * width / Math.max(1, resource.getIntrinsicWidth()));
            }
        });
    }
}
