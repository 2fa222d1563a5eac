/*
 * Shows an image ad inside whatever layout the host places it in, without moving any other view.
 * The view starts hidden. loadAd asks PermissionManager for permission, and the grant callback
 * sends the ad request. A successful reply stores the advert, makes the view visible, loads the
 * picture and sends the pv request. Tapping the picture sends the click request and opens the
 * landing page. A failed request is retried at once while requestCount is no higher than
 * AdConfig.maxRetryCount.
 */
package com.landatec.ads.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landatec.ads.config.AdConfig;
import com.landatec.ads.util.ImageLoader2;
import com.landatec.ads.util.LandingPageOpener;
import com.landatec.ads.util.PermissionManager;
import com.landatec.ads.util.ResourceUtil;
import com.landatec.ads.util.ScreenUtil;
import com.landatec.ads.listener.AdViewCallback;
import com.landatec.ads.listener.OnPermissionListener;
import com.landatec.ads.okhttp.AdHttpClient;
import com.landatec.ads.okhttp.callback.AdInfoCallback;
import com.landatec.ads.okhttp.request.RequestUtil;
import com.landatec.ads.okhttp.response.AdInfoResp;

import java.util.UUID;

public class FixedAdView extends RelativeLayout implements View.OnClickListener, AdViewCallback {
    private Context context;
    private ImageView adImage;
    private String slotId, auctionId;
    private OnPermissionListener permissionListener;
    private RequestUtil requestUtil;
    /**
     * Goes up before every request and loadAd never resets it. With maxRetryCount 3, the first
     * load sends at counts 2, 3 and 4 if each one fails. A second load then starts at 5, and 3 >=
     * 5 is false, so only one request is sent with no retry.
     */
    private int requestCount = 1;
    private AdInfoResp.Advert advert;
    /**
     * One value for each view instance, shared by the ad, pv and click requests.
     */
    private String requestId = UUID.randomUUID().toString();

    public FixedAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FixedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FixedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * The layout is inflated into this view itself. The view stays GONE until showAd.
     */
    private void initView() {
        setVisibility(View.GONE);
        requestUtil = new RequestUtil(context);
        View fixedView = View.inflate(context, ResourceUtil.getLayoutId(context, "view_fixed_ad"), this);
        adImage = fixedView.findViewById(ResourceUtil.getId(context, "ad_img"));
        adImage.setOnClickListener(this);
    }

    private void requestAd() {
        requestCount++;
        String param = requestUtil.getAdInfoReqParam(requestId, slotId);
        AdHttpClient.getInstance().request(context,
                "https://api.ads.example/api_sdk.php?token=YOUR_FIXED_TOKEN",
                param, new AdInfoCallback() {
                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        //重试
                        if (AdConfig.maxRetryCount >= requestCount) {
                            requestAd();
                        }
                    }

                    @Override
                    public void onSuccess(int responseCode, Object result) {
                        AdInfoResp response = (AdInfoResp) result;
                        // A null reply, an unsuccessful one, or one without data ends the load
                        // with no retry, and the view stays hidden.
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

    private void showAd() {
        // An advert without a picture URL leaves the view hidden.
        if (advert == null || TextUtils.isEmpty(advert.getPic_url())) return;
        setVisibility(View.VISIBLE);
        // The loaded height is ignored; the view's size comes from onMeasure and the host layout.
        ImageLoader2.loadImage(context, advert.getPic_url(), adImage, new ImageLoader2.ImageLoadListener() {
            @Override
            public void onImageLoaded(int height) {
            }
        });
        // Sent right after the picture load starts, not when it finishes.
        requestUtil.listenerReq(advert.getPv_url(), auctionId, requestId);
    }

    @Override
    public void onPermissionDenied() {
        // Only passed on; nothing is requested, so the view stays hidden.
        if (permissionListener != null)
            permissionListener.permissionDenied();
    }

    @Override
    public void onPermissionGranted() {
        if (permissionListener != null)
            permissionListener.permissionGranted();
        // The only path from loadAd to the ad request.
        requestAd();
    }

    public void loadAd(String sid) {
        slotId = sid;
        PermissionManager.getInstance().requestPermissions(context, this);
    }

    @Override
    public void onClick(View view) {
        // Does nothing until an advert has arrived.
        if (view.getId() == ResourceUtil.getId(context, "ad_img")) {
            if (advert != null) {
                requestUtil.listenerReq(advert.getClick_url(), auctionId, requestId);
                LandingPageOpener.open(context, advert.getLanding_page_url());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is capped at the screen width, and the height is left unconstrained within the
        // parent's size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
    }

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
