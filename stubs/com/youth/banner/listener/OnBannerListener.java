/*
 * Stand-in for youth banner 1.4 (com.youth.banner), which the registry does not serve: the click
 * callback of Banner. Written from the app's callers.
 */
package com.youth.banner.listener;

/** Told the position (in the list given to setImages) of the banner page that was tapped. */
public interface OnBannerListener {
    void onBannerClick(int position);
}
