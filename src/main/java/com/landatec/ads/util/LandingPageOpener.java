/*
 * Starts WebAct with the url under the "url" extra, and does nothing when the url is null or
 * empty.
 */
package com.landatec.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landatec.ads.view.WebAct;

/**
 * Opens an ad's landing page in the SDK's WebAct.
 */
public class LandingPageOpener {
    public static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
