/*
 * Tells the caller whether an ad load succeeded, or why it failed as text.
 */
package com.landatec.ads.listener;

public interface LoadAdListener {
    void onFailure(String errorMsg);

    void onSuccess();
}
