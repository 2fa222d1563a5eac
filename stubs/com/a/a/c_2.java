/*
 * Stand-in for com.a.a.c_2, an outside image-loading class that is not served:
 * c(Context).b(url).a(imageView) loads the picture at url into the view. This one hands the work to Glide.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class c_2 {
    private final Context context;
    private String url;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 c(Context context) {
        return new c_2(context);
    }

    public c_2 b(String url) {
        this.url = url;
        return this;
    }

    public void a(ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
