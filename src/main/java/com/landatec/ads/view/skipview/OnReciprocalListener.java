/*
 * SkipButton calls onReciprocalFinish once its countdown reaches zero.
 */
package com.landatec.ads.view.skipview;

public interface OnReciprocalListener {
    void onReciprocalFinish();
}
