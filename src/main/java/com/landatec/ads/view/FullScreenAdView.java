/*
 * Shows a full-screen image ad with a skip button, at the whole screen height or at 80% of it.
 * loadAd stores the slot and the skipEnabled flag, then asks for permission. The grant callback
 * starts the skip button's countDown and sends the ad request together, so the timer runs while
 * the request is still pending. A success loads the picture with Glide, sends the pv request and
 * tells loadAdListener. A failure is passed to loadAdListener once, with no retry. A skip tap, an
 * ad tap and onReciprocalFinish from the skip button all end in fullScreenListener.onSkip.
 */
package com.landatec.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.landatec.ads.util.LandingPageOpener;
import com.landatec.ads.util.PermissionManager;
import com.landatec.ads.util.ResourceUtil;
import com.landatec.ads.util.ScreenUtil;
import com.landatec.ads.listener.AdViewCallback;
import com.landatec.ads.listener.LoadAdListener;
import com.landatec.ads.listener.OnAdClickListener;
import com.landatec.ads.listener.OnPermissionListener;
import com.landatec.ads.okhttp.AdHttpClient;
import com.landatec.ads.okhttp.callback.AdInfoCallback;
import com.landatec.ads.okhttp.request.RequestUtil;
import com.landatec.ads.okhttp.response.AdInfoResp;
import com.landatec.ads.view.skipview.OnFullScreenListener;
import com.landatec.ads.view.skipview.OnReciprocalListener;
import com.landatec.ads.view.skipview.SkipButton;

import java.util.UUID;

public class FullScreenAdView extends RelativeLayout implements View.OnClickListener, AdViewCallback, OnReciprocalListener {
    private Context context;
    private ImageView adImage;
    private SkipButton skipButton;
    private OnFullScreenListener fullScreenListener;
    private OnPermissionListener permissionListener;
    private LoadAdListener loadAdListener;
    private OnAdClickListener adClickListener;
    private String slotId;
    private RequestUtil requestUtil;
    private AdInfoResp.Advert advert;
    /**
     * Sent to the server as "1" or "0". It also picks the measured height: the whole screen when
     * true, 80% when false.
     */
    private boolean skipEnabled = true;
    private String auctionId;
    private int requestCount = 1;
    private String requestId = UUID.randomUUID().toString();

    public FullScreenAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FullScreenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FullScreenAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Unlike the other ad views, this one is not hidden at construction. The skip button gets both
     * the reciprocal listener and the click listener.
     */
    private void initView() {
        requestUtil = new RequestUtil(context);
        View fullScreenView = View.inflate(context, ResourceUtil.getLayoutId(context, "view_full_screen"), this);
        adImage = fullScreenView.findViewById(ResourceUtil.getId(context, "full_screen_img"));
        adImage.setOnClickListener(this);
        skipButton = fullScreenView.findViewById(ResourceUtil.getId(context, "skip_btn"));
        skipButton.setOnReciprocalListener(this);
        skipButton.setOnClickListener(this);
    }

    private void requestAd() {
        requestCount++;
        // The skip flag is passed as a third argument to the request parameters.
        String param = requestUtil.getAdInfoReqParam(requestId, slotId, skipEnabled ? "1" : "0");
        AdHttpClient.getInstance().request(context,
                "https://api.ads.example/api_sdk.php?token=YOUR_FULL_SCREEN_TOKEN",
                param, new AdInfoCallback() {
                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        // The failure is only reported; the countdown started on grant keeps
                        // running.
                        if (loadAdListener != null) loadAdListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(int responseCode, Object result) {
                        AdInfoResp response = (AdInfoResp) result;
                        // A null reply, an unsuccessful one, or one without data calls neither
                        // onSuccess nor onFailure on loadAdListener.
                        if (response == null) return;
                        if (response.isSuccess()) {
                            if (response.getData() == null) return;
                            AdInfoResp.Data data = response.getData();
                            advert = data.getAdvert();
                            auctionId = response.getData().getAuction_id();
                            showAd();
                        }
                    }
                });
    }

    /**
     * 显示广告
     */
    private void showAd() {
        // Without a picture URL no pv request is sent and loadAdListener is not told of success.
        if (advert == null || TextUtils.isEmpty(advert.getPic_url())) return;
        Glide.with(context).load(advert.getPic_url()).into(adImage);
        requestUtil.listenerReq(advert.getPv_url(), auctionId, requestId);
        if (loadAdListener != null)
            loadAdListener.onSuccess();
    }

    @Override
    public void onPermissionDenied() {
        if (permissionListener != null) {
            permissionListener.permissionDenied();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (permissionListener != null) {
            permissionListener.permissionGranted();
        }
        // Started before the request, so the skip timer does not wait for the ad to arrive.
        skipButton.countDown();
        requestAd();
    }

    /**
     * 清理定时器
     */
    public void clean() {
        // The same stopDownTimer call that onClick makes before onSkip.
        skipButton.stopDownTimer();
    }

    public void loadAd(String sid) {
        // Defaults to skipEnabled true, which means the whole screen height.
        loadAd(sid, true);
    }

    /**
     * @param sid         广告locationid
     * @param skipEnabled 是否占满屏幕高度（否则为屏幕高度的80%）
     */
    public void loadAd(String sid, Boolean skipEnabled) {
        slotId = sid;
        // The Boolean is unboxed here; it is read again in requestAd and onMeasure.
        this.skipEnabled = skipEnabled;
        PermissionManager.getInstance().requestPermissions(context, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getId(context, "full_screen_img")) {
            // The order is click request, skip, click listener, landing page. The timer is stopped
            // only when a fullScreenListener is set.
            if (advert != null) {
                //点击计数
                requestUtil.listenerReq(advert.getClick_url(), auctionId, requestId);
                if (fullScreenListener != null) {
                    skipButton.stopDownTimer();
                    fullScreenListener.onSkip();
                }
                if (adClickListener != null)
                    adClickListener.onAdClick();
                LandingPageOpener.open(context, advert.getLanding_page_url());
            }
        } else if (id == ResourceUtil.getId(context, "skip_btn")) {
            if (fullScreenListener != null) {
                skipButton.stopDownTimer();
                fullScreenListener.onSkip();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a screen height of 2000 gives 2000 with skipEnabled and 1600 without (2000 * 8
        // / 10).
        int maxHeight = skipEnabled ? ScreenUtil.getScreenHeight(context) : ScreenUtil.getScreenHeight(context) * 8 / 10;
        // Both dimensions use EXACTLY, so the parent's measure specs are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onReciprocalFinish() {
        if (fullScreenListener != null)
            fullScreenListener.onSkip();
    }

    public void setFullScreenListener(OnFullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setLoadAdListener(LoadAdListener loadAdListener) {
        this.loadAdListener = loadAdListener;
    }

    public void setOnAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
