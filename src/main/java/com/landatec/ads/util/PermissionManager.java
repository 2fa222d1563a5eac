package com.landatec.ads.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.landatec.ads.listener.AdViewCallback;

/**
 * Asks for the permissions the SDK needs; the answer reaches the callback. The request runs in a
 * headless fragment, so the host activity need not forward onRequestPermissionsResult.
 */
public class PermissionManager {
    /**
     * These are requested as one batch, and all of them must be granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final String TAG = "landatec_permission";
    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) instance = new PermissionManager();
        return instance;
    }

    public void requestPermissions(Context context, AdViewCallback callback) {
        boolean granted = true;
        // Below Android 6.0 permissions are granted at install, so granted stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) granted = false;
            }
        }
        if (granted) {
            callback.onPermissionGranted();
        } else if (context instanceof Activity) {
            // The callback is set before the fragment is added, because onCreate reads it.
            PermissionFragment fragment = new PermissionFragment();
            fragment.callback = callback;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else {
            // Without an Activity no dialog can be shown, so the request counts as denied.
            callback.onPermissionDenied();
        }
    }

    /**
     * Public, static and with the implicit no-arg constructor, so the system can recreate it. When
     * it does, callback is null.
     */
    public static class PermissionFragment extends Fragment {
        AdViewCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated by the system without its caller: nothing to tell
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // 1 is the only request code this fragment uses.
            requestPermissions(PERMISSIONS, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed first, so the fragment leaves on every path, including the early return
            // below.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // empty results: the request was cancelled (another one was showing), whose answer comes on its own
            if (grantResults.length == 0) return;
            for (int result : grantResults) {
                // A single refusal is enough to report onPermissionDenied.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onPermissionDenied();
                    return;
                }
            }
            callback.onPermissionGranted();
        }
    }
}
