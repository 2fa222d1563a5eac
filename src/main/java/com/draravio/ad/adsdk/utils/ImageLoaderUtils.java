package com.draravio.ad.adsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.draravio.ad.adsdk.bean.BitmapTypeBean;
import com.draravio.ad.adsdk.listener.ImageLoaderListern;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 用 Universal Image Loader 显示广告图：已缓存的从磁盘读，没缓存的下载后存进广告位的缓存
 */
public class ImageLoaderUtils {

    public static void display(Context context, final String posid, ImageView imageView, final String url, final ImageLoaderListern listern) {
        // The cache key is the URL's last path segment, so two URLs ending in the same name share
        // one cached file.
        final boolean cached = RsFileUtils.imageIsExist(posid, url);
        String uri = cached ? "file://" + RsFileUtils.imgFile(posid, url).getPath() : url;
        ImageLoader.getInstance().displayImage(uri, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // Images loaded from the cache are not written back over themselves.
                if (!cached) {
                    new RsFileAsyncUtil<Object>() {
                        @Override
                        public Object onsBackGround() {
                            RsFileUtils.putImageToCache(posid, loadedImage, url);
                            return null;
                        }
                    }.executeFile();
                }
                // The listener is told right away, while the cache write may still be running.
                listern.onResourceReady();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listern.onException();
            }
        });
    }

    /**
     * 从广告位的缓存里随机取一张图显示，返回它的文件；没有缓存时返回 null
     */
    public static File getRandomImgFromCacheAndSet(Context context, ImageView imageView, String posid) {
        BitmapTypeBean bean = RsFileUtils.getDiskRandomBitmap(posid);
        if (bean == null) {
            return null;
        }
        imageView.setImageBitmap(bean.getBitmap());
        // Rebuilds the path from the slot's img folder and the name readBitmap recorded.
        return new File(RsFileUtils.dir(posid, "img"), bean.getImgName());
    }
}
