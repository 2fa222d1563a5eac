/*
 * Abstract callback whose single method subclasses implement to react to a close.
 */
package com.draravio.ad.adsdk.listener;

public abstract class OnKpCloseLisener {
    public abstract void onClose();
}
