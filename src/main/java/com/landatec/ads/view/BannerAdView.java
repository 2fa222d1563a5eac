/*
 * Shows one image banner over the host activity's content, pinned to the top or bottom edge, and
 * shifts the activity's own layout by the banner's height so that the banner does not cover it.
 * Construction attaches the view, hidden, to the window's content frame. loadAd goes through
 * PermissionManager, and only the grant callback sends the ad request. A successful reply stores
 * the advert and makes the view visible, then loads the close icon and the picture. Once the
 * picture reports its height, setPosition sets the gravity and the margins of the first content
 * child. Closing the banner takes that height back and hides the view again.
 */
package com.landatec.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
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

public class BannerAdView extends RelativeLayout implements View.OnClickListener, AdViewCallback {
    private Context context;
    private ImageView adImage, closeImage;
    private OnPermissionListener permissionListener;
    private String slotId, auctionId;
    private RequestUtil requestUtil;
    private ViewGroup parentView;
    /**
     * True once setPosition has changed the gravity and margins. The close branch of onClick
     * clears it.
     */
    private boolean positioned = false;
    //当前请求次数
    private int requestCount = 1;
    /**
     * layoutParams belongs to this view inside the content frame. parentLayoutParams belongs to
     * the activity's own layout; setPosition captures it and the close branch edits it again.
     */
    private FrameLayout.LayoutParams layoutParams, parentLayoutParams;
    //浮动
    private boolean floating = false;
    private AdInfoResp.Data adData;
    private AdInfoResp.Advert advert;
    /**
     * One value for each view instance. The ad request and every listenerReq call send it, and
     * loadAd does not renew it, so retries and later loads all reuse it.
     */
    private String requestId = UUID.randomUUID().toString();
    /**
     * Tells the close handler which margin gets the height back. It stays true if the reply has no
     * space.
     */
    private boolean topPosition = true;//顶部定位

    public BannerAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * The context must be an Activity because of the cast. Child 0 of the content frame is the
     * activity's own layout, and its margins are the ones shifted later. Layout and view ids are
     * looked up by name through ResourceUtil.
     */
    private void initView() {
        FrameLayout contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);
        parentView = (ViewGroup) contentView.getChildAt(0);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        setLayoutParams(layoutParams);
        // Adding at index getChildCount places the banner after the activity's layout, so the
        // banner is drawn on top of it.
        contentView.addView(this, contentView.getChildCount());
        // Stays hidden until showAd has an advert with a picture.
        setVisibility(View.GONE);
        requestUtil = new RequestUtil(context);
        View bannerView = View.inflate(context, ResourceUtil.getLayoutId(context, "view_banner_ad"), this);
        adImage = bannerView.findViewById(ResourceUtil.getId(context, "ad_img"));
        closeImage = bannerView.findViewById(ResourceUtil.getId(context, "close_img"));
        adImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void requestAd() {
        // Counts from 1, so the first call makes it 2; with a maxRetryCount of 3 there are three
        // requests in all, one first try and two retries.
        requestCount++;
        String param = requestUtil.getAdInfoReqParam(requestId, slotId);
        AdHttpClient.getInstance().request(context, "https://api.ads.example/api_sdk.php?token=YOUR_BANNER_TOKEN",
                param, new AdInfoCallback() {
                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        //加载失败，重试
                        if (AdConfig.maxRetryCount >= requestCount) {
                            // The retry is sent at once from the failure callback, with no delay.
                            requestAd();
                        }
                    }

                    @Override
                    public void onSuccess(int responseCode, Object result) {
                        AdInfoResp response = (AdInfoResp) result;
                        // A null reply, a reply that is not a success, or one without data ends
                        // the load quietly: no retry, and the view stays hidden.
                        if (response == null) return;
                        if (response.isSuccess()) {
                            if (response.getData() == null) return;
                            adData = response.getData();
                            advert = adData.getAdvert();
                            auctionId = response.getData().getAuction_id();
                            showAd();
                        }
                    }
                });
    }

    private void showAd() {
        // Without an advert or a picture URL the view stays GONE, so setPosition never runs.
        if (advert == null || TextUtils.isEmpty(advert.getPic_url())) return;
        // The view is made visible before the picture loads because setPosition returns early
        // unless the view is VISIBLE.
        setVisibility(View.VISIBLE);
        Glide.with(context).load(advert.getPic_close_url()).into(closeImage);
        ImageLoader2.loadImage(context, advert.getPic_url(), adImage, new ImageLoader2.ImageLoadListener() {
            @Override
            public void onImageLoaded(int height) {
                if (floating)
                    setPosition(0);
                else
                    setPosition(height);
            }
        });
        // The request to the pv URL is sent as soon as showAd runs, without waiting for the
        // picture.
        requestUtil.listenerReq(advert.getPv_url(), auctionId, requestId);
    }


    private void setPosition(int height) {
        // Guards against adding the height to the margins twice; the close handler clears it after
        // taking the space back. A banner closed before its picture loaded takes no space.
        if (positioned || getVisibility() != View.VISIBLE) return;
        positioned = true;
        // adData is set here, because showAd only runs after onSuccess has stored it. The cast on
        // the next line needs the activity's layout to sit in a FrameLayout.
        AdInfoResp.Space space = adData.getSpace();
        parentLayoutParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();

        RelativeLayout.LayoutParams clp = (LayoutParams) closeImage.getLayoutParams();
        if (space != null) {
            topPosition = space.getDisplay_position().equals("top");
            switch (space.getDisplay_position()) {
                case "top":
                    layoutParams.gravity = Gravity.TOP;
                    // Example: a picture 150 tall and an existing top margin of 20 give a top
                    // margin of 170, with the bottom margin unchanged. The close icon sits at the
                    // banner's bottom edge.
                    parentLayoutParams.setMargins(0, height + parentLayoutParams.topMargin, 0, parentLayoutParams.bottomMargin);
                    clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case "bottom":
                    layoutParams.gravity = Gravity.BOTTOM;
                    parentLayoutParams.setMargins(0, parentLayoutParams.topMargin, 0, height + parentLayoutParams.bottomMargin);
                    clp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                // Any other display_position is handled like top for gravity and margins, but the
                // close icon gets no vertical rule and topPosition is false.
                default:
                    layoutParams.gravity = Gravity.TOP;
                    parentLayoutParams.setMargins(0, height + parentLayoutParams.topMargin, 0, parentLayoutParams.bottomMargin);
                    break;
            }
            // "left" puts the close icon on the left and any other value puts it on the right.
            switch (space.getClose_position()) {
                case "left":
                    clp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                default:
                    clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
            }
            // For a top banner the right rule is added as well, on top of whatever the
            // close_position switch set.
            if (topPosition) {
                clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        // With no space in the reply, only the TOP gravity from initView applies and the margins
        // are written back unchanged.
        setLayoutParams(layoutParams);
        closeImage.setLayoutParams(clp);
        parentView.setLayoutParams(parentLayoutParams);
    }

    /**
     * The denial is only passed on; no request is sent, so the view stays hidden.
     */
    @Override
    public void onPermissionDenied() {
        if (permissionListener != null) {
            permissionListener.permissionDenied();
        }
    }

    /**
     * This is the only path from loadAd to requestAd.
     */
    @Override
    public void onPermissionGranted() {
        if (permissionListener != null) {
            permissionListener.permissionGranted();
        }
        requestAd();
    }

    /**
     * requestCount is reset so that each load gets the full number of retries. positioned is not
     * reset, so a second load while the banner is still open keeps the earlier margins instead of
     * adding the height again.
     */
    public void loadAd(String sid) {
        slotId = sid;
        requestCount = 1;
        PermissionManager.getInstance().requestPermissions(context, this);
    }

    /**
     * The clicked view is told apart by comparing its id with ids looked up by name.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getId(context, "ad_img")) {
            // A tap before an advert has arrived does nothing.
            if (advert != null) {
                requestUtil.listenerReq(advert.getClick_url(), auctionId, requestId);
                LandingPageOpener.open(context, advert.getLanding_page_url());
            }
        } else if (id == ResourceUtil.getId(context, "close_img")) {
            // Takes the banner height back out of the margins, if setPosition put it there (not
            // before the picture loaded, nor for a floating banner or one without a space). It
            // uses getHeight(), so the result is correct only if the measured height still equals
            // the height that setPosition added.
            if (positioned) {
                positioned = false;
                // Example: a top banner measured at 150 turns a top margin of 170 back into 20,
                // and the bottom margin is left as it is.
                int bottom = floating || adData.getSpace() == null ? 0 : getHeight();
                parentLayoutParams.setMargins(0, topPosition ? parentLayoutParams.topMargin - bottom : parentLayoutParams.topMargin, 0,
                        topPosition ? parentLayoutParams.bottomMargin : parentLayoutParams.bottomMargin - bottom);
                parentView.setLayoutParams(parentLayoutParams);
            }
            // The view is hidden even when it was never positioned.
            setVisibility(View.GONE);
        }
    }

    /**
     * The width is capped at the screen width. The height is left unconstrained, so the banner
     * takes the height of its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
    }

    /**
     * 设置浮动Banner
     */
    public void setFloat(Boolean b) {
        floating = b;
    }

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

}
