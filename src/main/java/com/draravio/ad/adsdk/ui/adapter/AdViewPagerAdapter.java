/*
 * Feeds a ViewPager banner with five ImageViews, sending one ad request for a page each time that
 * page is instantiated. On success the first plan's first material is checked against the banner
 * kind and its image is shown through ImageLoaderUtils. Its title and jump URL are written to the
 * file cache, and a load report goes out through submitData once the image loads or fails. When
 * the request fails, a random cached image for the position id is shown instead. A click on a page
 * hands its jump URL to the onItemClickListener, and each plan's display time goes to the
 * OnTimeCountlisener with the page position.
 */
package com.draravio.ad.adsdk.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.callback.RsGsonCallBack;
import com.draravio.ad.adsdk.listener.ImageLoaderListern;
import com.draravio.ad.adsdk.listener.OnTimeCountlisener;
import com.draravio.ad.adsdk.ui.CYBannerlayout;
import com.draravio.ad.adsdk.ui.HFBannerlayout;
import com.draravio.ad.adsdk.ui.base.BannerLayout;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.ImageLoaderUtils;
import com.draravio.ad.adsdk.utils.Log;
import com.draravio.ad.adsdk.utils.RsFileUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.callback.StringCallback;
import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdViewPagerAdapter extends PagerAdapter {
    private List<ImageView> mImageviewList;
    private Activity mActivity;
    private OnTimeCountlisener mTimecallback;
    private AdTypeInfoBean mAdTypeInfoBean;
    /**
     * Set from the runtime class of the BannerLayout passed in; they decide which ads_type values
     * instantiateItem accepts.
     */
    private boolean isHFbanner, isCYbanner;
    private onItemClickListener onItemClickListener;

    public AdViewPagerAdapter(Activity activity, AdTypeInfoBean adTypeInfoBean, int bannerHeight,
                              BannerLayout mBannerLayout, OnTimeCountlisener callback, onItemClickListener itemClickListener) {
        mActivity = activity;
        mImageviewList = new ArrayList<>();
        mTimecallback = callback;
        mAdTypeInfoBean = adTypeInfoBean;
        onItemClickListener = itemClickListener;
        // A null layout, or one that is neither HFBannerlayout nor CYBannerlayout, leaves both
        // flags false, and then any ads_type is accepted.
        if (mBannerLayout != null) {
            if (mBannerLayout instanceof HFBannerlayout) {
                isHFbanner = true;
            } else if (mBannerLayout instanceof CYBannerlayout) {
                isCYbanner = true;
            }
        }
        // The page count is fixed at five, and the same ImageView objects are reused whenever a
        // position is instantiated again. A bannerHeight of -1 keeps the default layout params;
        // any other value becomes a fixed height in pixels.
        for (int i = 0; i < 5; i++) {
            ImageView imageview = new ImageView(mActivity);
            if (bannerHeight != -1) {
                imageview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        bannerHeight));
            }

            mImageviewList.add(imageview);
        }
    }

    @Override
    public int getCount() {
        return mImageviewList != null ? mImageviewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i("draravio", "destory position = " + position);

        // Only the view is detached from the container; the ImageView stays in mImageviewList for
        // the next instantiateItem at this position.
        ImageView imageView = mImageviewList.get(position);
        imageView.setImageBitmap(null);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        container.removeView(imageView);
    }

    /**
     * The value sent as load_success: "0" on failure, or the image-ready time in milliseconds as
     * text. One field serves all pages, and submitData reads whatever it holds when called.
     */
    private String load_success;

    @Override
    public Object instantiateItem(ViewGroup container, final int location) {
        Log.i("draravio", "instantiateItem position = " + location);
        // Each call sends a new getPlan request, and the result replaces what this reused
        // ImageView shows.
        final ImageView imageview = mImageviewList.get(location);
        // 统计上报数据
        final UploadData uploadData = new UploadData();
        // 请求数据开始时间
        uploadData.setBeginTime(System.currentTimeMillis());
        // 获取广告数据
        OkHttpUtils.get().url("https://api.adsdk.example/v1/developer/getPlan?")
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("pos_id", mAdTypeInfoBean.getPosid())
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .build().execute(new RsGsonCallBack<CommomResponse>() {
            @Override
            public void onResponseError(String errorMsg, int errorCode) {
                // When the request fails, the page gets a random cached image for this position
                // id. If one is found, the jump URL stored under that file name becomes its click
                // target.
                uploadData.setIs_cache(1);
                // 获取缓存图片
                File file = ImageLoaderUtils.getRandomImgFromCacheAndSet(mActivity, imageview, mAdTypeInfoBean.getPosid());
                if (file == null) {
                    RsLogUtils.e("\u6587\u4ef6\u662f\u7a7a\u7684");
                } else {
                    String jumpUrl = RsFileUtils.getJump(mAdTypeInfoBean.getPosid(), file.getName());
                    RsFileUtils.getTitle(mAdTypeInfoBean.getPosid(), file.getName());
                    RsLogUtils.i("file.getName()=" + file.getName() + "-------" + "jumpUrl =" + jumpUrl);
                    setImageviewClickEvent(imageview, jumpUrl);
                }
                load_success = "0";
            }

            @Override
            public void onResponseSucc(CommomResponse response) {
                // 判空
                if (!response.hasMaterial()) {
                    // Without material, nothing is shown, no click handler is set and no report is
                    // sent, so the page keeps whatever image it already had.
                    return;
                }
                // 图片加载路径
                final String uri = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getUrl();
                try {
                    // display_time is parsed as an integer and passed to the timer callback with
                    // this page's position. For example, "5" gives onTimesUp(location, 5), while a
                    // non-numeric value or a null callback throws, and the exception is only
                    // logged.
                    int newTime = Integer.valueOf(response.getData().getPlan_data().get(0).getDisplay_time());
                    mTimecallback.onTimesUp(location, newTime);
                } catch (Exception e) {
                    Log.e("draravio", "get newtime error");
                }

                // The ad has to match the banner kind: HF banners take ads_type "1" or "2" and CY
                // banners take "9" or "10". A mismatch stops here with nothing shown or reported,
                // after the timer callback above has already run.
                if (isHFbanner) {
                    String ads_type = response.getData().getPlan_data().get(0).getAds_type();
                    if (TextUtils.isEmpty(ads_type) || !(ads_type.equals("1") || ads_type.equals("2"))) {
                        RsLogUtils.e("the ads_type is wrong!");
                        return;
                    }
                } else if (isCYbanner) {
                    String ads_type = response.getData().getPlan_data().get(0).getAds_type();
                    if (TextUtils.isEmpty(ads_type) || !(ads_type.equals("9") || ads_type.equals("10"))) {
                        RsLogUtils.e("the ads_type is wrong!");
                        return;
                    }
                }

                // 数据转化
                generateUploadData(response, uploadData);
                uploadData.setAds_type(response.getData().getPlan_data().get(0).getAds_type());
                final String posId = mAdTypeInfoBean.getPosid();

                // is_cache records whether the image for this uri was already on disk before it is
                // displayed.
                if (RsFileUtils.imageIsExist(posId, uri)) {
                    uploadData.setIs_cache(1);
                } else {
                    uploadData.setIs_cache(0);
                }
                // 图片标题
                // 图片跳转链接
                String title = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getTitle();
                final String jumpUrl = response.getData().getPlan_data().get(0).getClick_url();
                Log.i("draravio", "uri is " + uri);
                // The title and jump URL are written on a separate thread, keeping file work off
                // the caller's thread.
                saveImgTileJumpurl(mAdTypeInfoBean.getPosid(), title, jumpUrl, uri);

                // 使用ImageLoader加载url,图片加载
                ImageLoaderUtils.display(mActivity, posId, imageview, uri, new ImageLoaderListern() {
                    @Override
                    public void onResourceReady() {
                        // 图片加载成功回调
                        load_success = System.currentTimeMillis() + "";
                        submitData(uploadData);
                    }

                    @Override
                    public void onException() {
                        // 图片加载失败时的回调
                        load_success = "0";
                        submitData(uploadData);
                    }
                });
                // The click handler is set at once, before the image has finished loading.
                setImageviewClickEvent(imageview,jumpUrl);
            }
        });
        // The view is added and returned right away; the request above finishes later and fills it
        // in.
        container.addView(imageview);
        return imageview;
    }

    private void saveImgTileJumpurl(final String posid, final String title, final String jumpUrl, final String uri) {
        // Each call starts a new thread that writes the title and then the jump URL to the file
        // cache, keyed by posid and uri.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    RsFileUtils.putTitleToCache(posid, title, uri);
                    RsFileUtils.putJumpToCache(posid, jumpUrl, uri);
                }
            }
        }).start();
    }


    private void setImageviewClickEvent(View view, final String jumpUrl) {
        // 设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty jump URL or a null listener makes the click do nothing.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.setItemClickListener(jumpUrl);
                }
            }
        });
    }

    // 上报数据
    private void submitData(final UploadData uploadData) {
        // The end time is taken when the report is built; start_load carries the request begin
        // time, and clickClose is always sent as "0".
        uploadData.setEndTime(System.currentTimeMillis());
        OkHttpUtils.get().url("https://api.adsdk.example/v1/developer/reportAdData?")
                .addParams("pos_id", mAdTypeInfoBean.getPosid())
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("plan_id", uploadData.getPlan_id())
                .addParams(RsConfig.getInstance().getCommomParams()).addParams("material_id", uploadData.getId())
                .addParams("start_load", uploadData.getBeginTime() + "")
                .addParams("report_time", System.currentTimeMillis() + "")
                .addParams("load_success", load_success).addParams("display_time", uploadData.getDisplayTime())
                .addParams("clickClose", "0").addParams("is_cache", uploadData.getIs_cache() + "")
                .addParams("ads_type", uploadData.getAds_type()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                RsLogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                RsLogUtils.i(response);
            }
        });
    }

    /**
     * Receives the jump URL of a clicked page whose URL is non-empty.
     */
    public interface onItemClickListener {
        void setItemClickListener(String uri);
    }

    /**
     * 统计用发送参数载体
     */
    public UploadData generateUploadData(CommomResponse response, UploadData uploadData) {
        // Fills the given UploadData in place from the first plan and its first material and
        // returns that same object; plan_id is turned into text by string concatenation.
        uploadData.setPlan_id(response.getData().getPlan_data().get(0).getPlan_id() + "");
        uploadData.setId(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getId());
        uploadData.setDisplayTime(response.getData().getPlan_data().get(0).getDisplay_time());
        return uploadData;
    }
}
