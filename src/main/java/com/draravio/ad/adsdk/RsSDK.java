/*
 * Serves as the entry point of the ad SDK, reached through getInstance. init installs a shared
 * OkHttp client with a logging interceptor and hands the activity to RsConfig. When the position
 * id is not empty, "0" or "null", init also starts ForebackControl. The banner and interstitial
 * builders create one layout per position id, record it in RsConfig.banners and usually attach it
 * to a container sized from the screen. The pause, resume and remove calls later look layouts up
 * in that same map by id, and onActivityDestroy undoes init so that init can run again.
 */
package com.draravio.ad.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.draravio.ad.adsdk.api.ApiConstants;
import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.bean.SplashLayoutParamsBean;
import com.draravio.ad.adsdk.control.ForebackControl;
import com.draravio.ad.adsdk.listener.OnShujiaLisener;
import com.draravio.ad.adsdk.ui.CYBannerlayout;
import com.draravio.ad.adsdk.ui.CpDF;
import com.draravio.ad.adsdk.ui.HFBannerlayout;
import com.draravio.ad.adsdk.ui.ShujiaControler;
import com.draravio.ad.adsdk.ui.WZLbanner;
import com.draravio.ad.adsdk.ui.base.BannerLayout;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.log.LoggerInterceptor;
import okhttp3.OkHttpClient;

public class RsSDK {
    private int mFinalCount;
    private long time;
    private boolean isInit;
    private static RsSDK mInstance;
    private String posid;

    public static RsSDK getInstance() {
        // The instance is created lazily on first use; the second check inside the lock stops
        // threads that passed the first check together from each building one.
        if (mInstance == null) {
            synchronized (RsSDK.class) {
                if (mInstance == null) {
                    mInstance = new RsSDK();
                }
            }
        }
        return mInstance;
    }

    public RsSDK() {
        mFinalCount = 0;
        time = 0L;
        isInit = false;
    }

    public void init(final Activity activity, String posid) {
        init(activity, posid, null);
    }

    /**
     * 广告SDK初始化接口
     *
     * @param activity
     */
    public void init(final Activity activity, String posid,
                     SplashLayoutParamsBean bean) {
        // A repeated init only logs and returns, so a different posid or layout bean passed later
        // is ignored until onActivityDestroy clears the flag.
        if (isInit) {
            Log.i("adsdk", "initSucc2");
            return;
        }
        // The client is installed globally through OkHttpUtils.initClient, so every request made
        // through that helper afterwards carries the "AdSdk" logging interceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("AdSdk"))
                .build();
        OkHttpUtils.initClient(okHttpClient);
        RsConfig.getInstance().setApplication(activity);
        isInit = true;
        this.posid = posid;

        // Empty, "0" and the literal string "null" all count as no position id; onActivityDestroy
        // repeats this exact test, so unRegister is only called when init registered.
        if (!TextUtils.isEmpty(posid) && !posid.equals("0") && !posid.equals("null"))
            ForebackControl.getInstance().init(activity.getApplication(), posid, bean);
        Log.i("adsdk", "initSucc");
    }

    /**
     * 设置针对SDK内部配置项的设置
     *
     * @param appid 应用id
     * @param key   应用秘钥
     * @param devid 客户id
     */
    public void setConfig(int appid, String key, int devid) {
        RsConfig.getInstance().setConfigs(appid, key, devid);
    }

    /**
     * 设置SDK相关参数
     *
     * @param activity
     * @param mAppId   应用id
     * @param mSecret  应用秘钥
     * @param devid    客户id
     */
    public void setSDKInfo(Activity activity, int mAppId, String mSecret, int devid) {
        RsConfig.getInstance().setApplication(activity, mAppId, mSecret, devid);
    }


    /**
     * 横幅广告请求接口
     *
     * @param activity
     * @return
     */
    public BannerLayout showAdBanner(Activity activity, String posid, ViewGroup container) {
        return this.showAdBanner(activity, posid, container, -1);
    }

    public BannerLayout showAdBanner(Activity activity, String posid, ViewGroup container, int height) {
        // Each position id may hold one banner at a time; a second request returns null until
        // removeBanner drops the map entry.
        if (this.isBannerAlreadyExist(posid)) {
            Log.e("adsdk", "advertisment posid " + posid + " has already exsit");
            return null;
        }
        AdTypeInfoBean data = new AdTypeInfoBean(posid);
        BannerLayout banner;
        // The container's vertical padding is added to every height below, so the banner itself
        // keeps the full requested height inside the padded container.
        int padding = container.getPaddingBottom() + container.getPaddingTop();
        // -1 means no explicit height: the container keeps its own height and the banner is sized
        // from the screen ratio further down.
        if (height != -1) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = height + padding;
            container.setLayoutParams(layoutParams);
        }
        banner = new HFBannerlayout(activity, data, height);
        // The banner is registered before it is attached, which makes the lifecycle methods able
        // to reach it by id from here on.
        RsConfig.getInstance().banners.put(posid, banner);
        // Portrait is taken to be screen width less than screen height; a square screen takes the
        // landscape branch.
        if (RsUtils.getScreenWidth(activity) < RsUtils.getScreenheight(activity)) {
            RelativeLayout.LayoutParams layoutParams;
            if (height != -1) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height + padding);
            } else {
                // The default height is width × 5 / 32 in integer maths, e.g. a 1080 px wide
                // screen gives 5400 / 32 = 168, plus the padding.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RsUtils.getScreenWidth(activity) * ApiConstants.HF_HEI / ApiConstants.HF_WID + padding);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(banner, layoutParams);
        } else {
            // In landscape the banner spans the full screen width and its height is screen height
            // × 5 / 32, with no padding and no centering rule.
            container.addView(banner, RsUtils.getScreenWidth(activity), RsUtils.getScreenheight(activity) * ApiConstants.HF_HEI / ApiConstants.HF_WID);
        }
        return banner;
    }

    /**
     * Builds and registers the banner like showAdBanner but only sets its layout params; the
     * caller has to add the returned view to a parent.
     */
    public BannerLayout getBannerView(Activity activity, String posid) {
        if (this.isBannerAlreadyExist(posid)) {
            Log.e("adsdk", "advertisment posid " + posid + " has already exsit");
            return null;
        }
        AdTypeInfoBean data = new AdTypeInfoBean(posid);
        BannerLayout banner;
        banner = new HFBannerlayout(activity, data);
        RsConfig.getInstance().banners.put(posid, banner);
        if (RsUtils.getScreenWidth(activity) < RsUtils.getScreenheight(activity)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RsUtils.getScreenWidth(activity) * ApiConstants.HF_HEI / ApiConstants.HF_WID);
            banner.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RsUtils.getScreenWidth(activity), RsUtils.getScreenheight(activity) * ApiConstants.HF_HEI / ApiConstants.HF_WID);
            banner.setLayoutParams(layoutParams);
        }
        return banner;
    }


    /**
     * 插屏广告
     */
    public BannerLayout showInterstitialAds(Activity activity, String posid, ViewGroup container) {
        return showInterstitialAds(activity, posid, container, -1);
    }

    public BannerLayout showInterstitialAds(Activity activity, String posid, ViewGroup container, int height) {
        if (isBannerAlreadyExist(posid)) {
            Log.e("adsdk", "advertisment posid " + posid + " has already exsit");
            return null;
        }
        AdTypeInfoBean data = new AdTypeInfoBean(posid);
        CYBannerlayout banner = new CYBannerlayout(activity, data, height);
        RsConfig.getInstance().banners.put(posid, banner);
        if (RsUtils.getScreenWidth(activity) < RsUtils.getScreenheight(activity)) {
            final int padding = container.getPaddingBottom() + container.getPaddingTop();
            // The interstitial is first laid out at half the screen width in height, e.g. 540 px
            // on a 1080 px wide screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RsUtils.getScreenWidth(activity) / 2);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(banner, layoutParams);
            // After the next layout pass the container is resized once to fit the interstitial.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the resize runs only once instead of
                    // on every later layout pass.
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams1 = container.getLayoutParams();
                    // Padding is counted twice here, e.g. width 1080 with 20 px top and 20 px
                    // bottom padding gives 540 + 2 × 40 = 620 px.
                    layoutParams1.height = RsUtils.getScreenWidth(activity) / 2 + (2 * padding);
                    container.setLayoutParams(layoutParams1);
                }
            });
        } else {
            // In landscape the interstitial takes the full screen width and a third of the screen
            // height.
            container.addView(banner, RsUtils.getScreenWidth(activity), RsUtils.getScreenheight(activity) / 3);
        }
        return banner;
    }

    /**
     * 移除广告位对应的广告并释放其计时器
     */
    public void removeBanner(String[] mPosId) {
        // Ids with no registered banner are skipped; for each registered one its timer is released
        // before the entry is removed, after which the id can be used for a new banner.
        for (int i = 0; i < mPosId.length; i++) {
            if (RsConfig.getInstance().banners.containsKey(mPosId[i])) {
                RsConfig.getInstance().banners.get(mPosId[i]).releaseTimer();
                RsConfig.getInstance().banners.remove(mPosId[i]);
            }
        }
    }

    /**
     * 插屏广告弹窗
     *
     * @param activity
     * @return
     */
    public CpDF showInterstitialView(Activity activity, String posid) {
        // The dialog is neither checked against nor stored in the banners map, so repeated calls
        // each show a new one; the position bean goes both into the "posid" argument and straight
        // into show.
        CpDF interstitial = new CpDF();
        AdTypeInfoBean info = new AdTypeInfoBean(posid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("posid", info);
        interstitial.setArguments(bundle);
        interstitial.show(activity, info);
        return interstitial;
    }


    /**
     * 竖夹屏广告
     */
    public void showAdShujia(final Activity activity, String posid, OnShujiaLisener lisener) {
        // A fresh controller is built per call, and the image it fetches is delivered through the
        // supplied listener.
        ShujiaControler shujia = new ShujiaControler();
        AdTypeInfoBean data = new AdTypeInfoBean(posid);
        shujia.getImg(data, lisener);
    }

    /**
     * 图文性广告
     */
    public WZLbanner showAdTextLink(final Activity activity, String posid, ViewGroup container, int color, int textSize) {
        WZLbanner mWzlBanner;

        mWzlBanner = new WZLbanner(activity);
        //文本链色彩大小
        mWzlBanner.setTextColor(color);
        mWzlBanner.setTextSize(textSize);
        // Any existing children are removed first, so the text-link view ends up as the only child
        // of the container.
        container.removeAllViews();
        container.addView(mWzlBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Color and size are applied before show starts loading the position; this view is not
        // recorded in RsConfig.
        mWzlBanner.show(posid);
        return mWzlBanner;
    }

    private BannerLayout getBanner(Activity activity, String posid) {
        return RsConfig.getInstance().banners.containsKey(posid) ? RsConfig.getInstance().banners.get(posid) : null;
    }

    /**
     * @param mPosId 所有当前界面的广告posId
     */
    public void onPause(String[] mPosId) {
        // Only ids found in the banners map are paused; the others are skipped without a message.
        for (int i = 0; i < mPosId.length; i++) {
            if (RsConfig.getInstance().banners.containsKey(mPosId[i])) {
                Log.i("adsdk", "pausePartlyTimer() 0 ");
                RsConfig.getInstance().banners.get(mPosId[i]).onPause();
            }
        }
    }

    public void onResume(String[] mPosId) {
        for (int i = 0; i < mPosId.length; i++) {
            if (RsConfig.getInstance().banners.containsKey(mPosId[i])) {
                RsConfig.getInstance().banners.get(mPosId[i]).onResume();
            }
        }
    }

    /**
     * 手动暂停广告
     *
     * @param mPosId
     */
    public void PauseAdManually(String[] mPosId) {
        // These manual calls reach invokePauseManually and invokeResumeManually on each registered
        // banner, separate from the onPause and onResume lifecycle path above.
        for (int i = 0; i < mPosId.length; i++) {
            if (RsConfig.getInstance().banners.containsKey(mPosId[i])) {
                RsConfig.getInstance().banners.get(mPosId[i]).invokePauseManually();
            }
        }
    }

    public void ResumeAdManually(String[] mPosId) {
        for (int i = 0; i < mPosId.length; i++) {
            if (RsConfig.getInstance().banners.containsKey(mPosId[i])) {
                RsConfig.getInstance().banners.get(mPosId[i]).invokeResumeManually();
            }
        }
    }


    private boolean isBannerAlreadyExist(String posid) {
        return RsConfig.getInstance().banners.containsKey(posid);
    }

    private boolean isWzlAlreadyExit(String posid) {
        return RsConfig.getInstance().wzls.containsKey(posid);
    }

    /**
     * SDK获取信息所需的权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result is forwarded unchanged to RsConfig.
        RsConfig.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 主动调用释放sdk资源
     */
    public void onActivityDestroy() {
        // Clearing the flag lets the next init rebuild the HTTP client and the configuration
        // before RsConfig releases its state below.
        isInit = false;
        if (!TextUtils.isEmpty(posid) && !posid.equals("0") && !posid.equals("null"))
            ForebackControl.getInstance().unRegister();
        RsConfig.getInstance().onDestroy();
    }
}
