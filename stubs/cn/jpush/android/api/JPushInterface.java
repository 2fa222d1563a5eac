/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which the registry does not
 * serve. The push service is not rebuilt: this keeps the state the app sets (started, stopped,
 * alias) in the device's SharedPreferences and talks to no server. Written from the app's callers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void stopPush(Context context) {
        // Only a stored flag: no push service stops here, unlike the JPush SDK, which stops
        // receiving pushes.
        prefs(context).edit().putBoolean("stopped", true).apply();
        log("stopPush");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
        log("resumePush");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        log("setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        log("deleteAlias " + sequence);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debug) Log.d(TAG, message);
    }
}
