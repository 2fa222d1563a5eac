package com.draravio.ad.adsdk.net.utilss;

import android.util.Log;

public class RuntimeContext {
    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * This build's setting: with -Ddraravio.ad.base=http://127.0.0.1:PORT/draravio the SDK's four
     * ad hosts go to the stand-in on this machine; other URLs stay as they are.
     */
    public static String url(String url) {
        String base = System.getProperty("draravio.ad.base");
        return base == null ? url : url.replaceFirst("^https?://api\\.(adserver|adsdk|ad-platform|adplan)\\.example", base);
    }
}
