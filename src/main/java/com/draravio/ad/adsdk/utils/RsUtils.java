/*
 * Static helpers that read the screen size in pixels and the device's ANDROID_ID, look up host-app
 * resources by name, and check whether a cookie expiry time is still in the future.
 */
package com.draravio.ad.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RsUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenheight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备id：系统的 ANDROID_ID
     */
    public static String getDrviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 按名字取宿主应用里的资源id，如 ("layout", "rs_cp")
     */
    public static int getRrsourceId(Context context, String type, String name) {
        // getIdentifier searches the host's own package and returns 0 when no resource of that
        // type and name exists, so callers must check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * cookie 的过期时间(如 "Wed 21-Oct-2015 07:28:00 GMT")是否还没到
     */
    public static boolean isCookitimeValid(String expiresTime) {
        try {
            // Locale.US lets English day and month names parse on any device locale; expiresTime
            // must be non-null, and only a ParseException is turned into false.
            Date expires = new SimpleDateFormat("EEE dd-MMM-yyyy HH:mm:ss zzz", Locale.US).parse(expiresTime.trim());
            // An expiry equal to the current instant is not after it, so it counts as expired.
            return expires.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
