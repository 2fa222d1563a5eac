package com.landatec.ads.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's resources.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        // Returns 0 when the host package has no such resource.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
