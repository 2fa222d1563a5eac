/*
 * Stand-in for youth banner 1.4 (com.youth.banner), which the registry does not serve: the image
 * loader that the app hands to Banner. Written from the app's callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image, given as the app put it in setImages, into the page's ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
