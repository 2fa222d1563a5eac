/*
 * Shows a square icon ad in a PopupWindow at the end edge of the screen, at a vertical position
 * given in the reply as a percentage. The icon is a quarter of the screen width on each side.
 * loadAd asks for permission, and the grant callback sends the ad request, which is retried at
 * once on failure while requestCount is no higher than AdConfig.maxRetryCount. A successful reply
 * stores the advert and data, then showAd places the popup using calcOffset, loads the close icon
 * and picture, and sends the pv request once the picture has loaded. The close icon only dismisses
 * the popup.
 */
package com.landatec.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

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

public class IconAd extends PopupWindow implements View.OnClickListener, AdViewCallback {
    private Context context;
    private RoundImageView adImage;
    private ImageView closeImage;
    private OnPermissionListener permissionListener;
    /**
     * 0 until initView sets it; calcOffset subtracts it, so the icon stays fully on screen.
     */
    private int size = 0;
    private String slotId, auctionId;
    private RequestUtil requestUtil;
    //当前请求次数
    private int requestCount = 1;
    private AdInfoResp.Data adData;
    private AdInfoResp.Advert advert;
    private String requestId = UUID.randomUUID().toString();

    public IconAd(Context context) {
        this.context = context;
        initView();
    }

    /**
     * 根据位置百分比计算偏移量
     */
    private int calcOffset(int p) {
        int offset;
        int maxOffset = ScreenUtil.getScreenHeight(context) - size;//总可用区域
        if (p <= 50) {//中轴上方
            offset = -(int) (maxOffset * ((double) (50 - p) / 100));
        } else {//中轴下方
            offset = (int) (maxOffset * ((double) (p - 50) / 100));
        }
        return offset;
    }

    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * The popup is sized at a quarter of the screen width in both directions, and its background
     * drawable is set to null.
     */
    private void initView() {
        requestUtil = new RequestUtil(context);
        View iconView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "view_icon_ad"), null);
        setContentView(iconView);
        size = ScreenUtil.getScreenWidth(context) / 4;
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(null);
        adImage = iconView.findViewById(ResourceUtil.getId(context, "ad_img"));
        closeImage = iconView.findViewById(ResourceUtil.getId(context, "close_img"));
        adImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void requestAd() {
        requestCount++;
        String param = requestUtil.getAdInfoReqParam(requestId, slotId);
        AdHttpClient.getInstance().request(context, "https://api.ads.example/api_sdk.php?token=YOUR_ICON_TOKEN",
                param, new AdInfoCallback() {
                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        if (AdConfig.maxRetryCount >= requestCount) {
                            requestAd();
                        }
                    }

                    @Override
                    public void onSuccess(int responseCode, Object result) {
                        AdInfoResp response = (AdInfoResp) result;
                        // A reply that is not a success, or one without data, ends the load with
                        // no retry and no popup.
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
        // Dismissing first lets a new reply show the popup again at its new offset.
        dismiss();
        // Without an advert there is nothing to show, so the popup stays closed.
        if (advert == null) return;
        // The context must be an Activity. The reply must carry a space whose
        // display_position_ratio parses as an integer.
        showAtLocation(((Activity) context).getWindow().getDecorView().getRootView(),
                Gravity.END, 0,
                calcOffset(Integer.valueOf(adData.getSpace().getDisplay_position_ratio())));
        Glide.with(context).load(advert.getPic_close_url()).into(closeImage);
        ImageLoader2.loadImage(context, advert.getPic_url(), adImage, new ImageLoader2.ImageLoadListener() {
            @Override
            public void onImageLoaded(int height) {
                // Unlike the other ad views, the pv request waits for the picture to finish
                // loading.
                requestUtil.listenerReq(advert.getPv_url(), auctionId, requestId);
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        // Only passed on; no request is sent, so the popup is never shown.
        if (permissionListener != null) {
            permissionListener.permissionDenied();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (permissionListener != null) {
            permissionListener.permissionGranted();
        }
        requestAd();
    }

    public void loadAd(String sid) {
        // requestCount is not reset here.
        slotId = sid;
        PermissionManager.getInstance().requestPermissions(context, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getId(context, "ad_img")) {
            if (advert != null) {
                requestUtil.listenerReq(advert.getClick_url(), auctionId, requestId);
                LandingPageOpener.open(context, advert.getLanding_page_url());
            }
        } else if (id == ResourceUtil.getId(context, "close_img")) {
            // Only dismisses the popup; the next successful load shows it again.
            dismiss();
        }
    }

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

}
