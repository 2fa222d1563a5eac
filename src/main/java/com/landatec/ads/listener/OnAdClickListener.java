/*
 * Single no-argument callback for an ad click, carrying no details about the ad.
 */
package com.landatec.ads.listener;

public interface OnAdClickListener {
    void onAdClick();
}
