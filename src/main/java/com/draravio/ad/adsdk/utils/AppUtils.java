/*
 * Small app helpers: the User-Agent sent with reports, reading an image from assets, reading
 * manifest meta-data values and the package name. Both meta-data getters go through getMetaData,
 * which returns null when the package info can't be found. Each getter turns that null into its
 * own default.
 */
package com.draravio.ad.adsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.draravio.ad.adsdk.RsConfig;

import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    /**
     * 请求头里的 User-Agent
     */
    public static String getUserAgent() {
        return "RuimiSDK/" + RsConfig.getInstance().getmSdkVersion() + " Android/" + SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel();
    }

    /**
     * 读取 assets 里的图片，读不到时返回 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // A file that opens but isn't an image gives null from decodeStream rather than an
            // exception.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            RsLogUtils.e("getImageFromAssetsFile " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    public static int getIntFromMateData(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // Returns -1 when there is no meta-data, when the key is missing or when the value is not
        // an int, so a stored -1 can't be told apart from these.
        return metaData == null ? -1 : metaData.getInt(name, -1);
    }

    public static String getStringFromMateData(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // Null when absent; Bundle.getString also gives null for a value that isn't a String.
        return metaData == null ? null : metaData.getString(name);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData itself is null when the manifest declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }
}
