/*
 * Single no-argument callback, onSkip, for a skip action.
 */
package com.landatec.ads.view.skipview;

public interface OnFullScreenListener {
    void onSkip();
}
