/*
 * Two no-argument callbacks for a permission outcome, one for denied and one for granted.
 */
package com.landatec.ads.listener;

public interface OnPermissionListener {
    void permissionDenied();

    void permissionGranted();
}
