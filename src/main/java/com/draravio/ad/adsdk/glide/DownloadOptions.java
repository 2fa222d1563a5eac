package com.draravio.ad.adsdk.glide;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Options to download only the file for an image, without decoding it.
 */
interface DownloadOptions {

    /**
     * @param width The target width to download the image to.
     * @param height The target height to download the image to.
     * @return A future that can be used to get the file synchronously or asynchronously.
     */
    public FutureTarget<File> downloadOnly(int width, int height);

    /**
     * @param target The target to receive the downloaded file.
     */
    public <Y extends Target<File>> Y downloadOnly(Y target);

}
