/*
 * Receives the result of PermissionManager.requestPermissions as either granted or denied.
 */
package com.landatec.ads.listener;

public interface AdViewCallback {
    void onPermissionDenied();

    void onPermissionGranted();
}
