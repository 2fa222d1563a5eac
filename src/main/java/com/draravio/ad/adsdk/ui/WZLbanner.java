/*
 * Shows a text-link ad as a LinearLayout. show requests a plan for a position, accepts only
 * ads_type "13" or "14", and adds a TextView holding the first material's description; a click on
 * it opens RsWebviewActivity at the plan's click URL. The text size and color come from the
 * chainable setters and are read when the response arrives, while the title bar values from
 * setWebTitleBar are read at click time. After the view is added, one report with timing and plan
 * data goes to the reportAdData endpoint.
 */
package com.draravio.ad.adsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.callback.RsGsonCallBack;
import com.draravio.ad.adsdk.ui.activity.RsWebviewActivity;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.callback.StringCallback;
import okhttp3.Call;

/**
 * 文字链接banner
 */

public class WZLbanner extends LinearLayout {

    /**
     * Used as the TextView's context and to start the web page activity on click.
     */
    private Activity activity;
    /**
     * Passed to TextView.setTextSize, which takes sp units; if it is never set it stays 0.
     */
    private int mTextSize;
    private int mTextColor;
    private UploadData uploadData;
    private String mPosid;
    /**
     * barColor, titleColor and backRes are read when a link is clicked, so a later setWebTitleBar
     * call also changes links already shown.
     */
    private int barColor;
    private int titleColor;
    private int backRes;


    public void setWebTitleBar(int barColor,int titleColor){
        // Passes 0 for backRes when no back icon resource is given.
        setWebTitleBar(barColor,titleColor,0);
    }

    public void setWebTitleBar(int barColor,int titleColor,int backRes){
        this.barColor = barColor;
        this.titleColor = titleColor;
        this.backRes = backRes;
    }

    public WZLbanner(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public WZLbanner setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public WZLbanner setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    /**
     * Each call replaces uploadData and mPosid, and each successful response appends another
     * TextView, so calling show twice shows two links.
     */
    public void show(final String posid) {
        mPosid = posid;
        uploadData = new UploadData();
        uploadData.setBeginTime(System.currentTimeMillis());
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/getPlan?")
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("pos_id",posid)
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .build().execute(new RsGsonCallBack<CommomResponse>() {
            @Override
            public void onResponseError(String e, int code) {
                // A failed request only marks load_success as "0"; no view is added and no report
                // is sent.
                uploadData.setLoad_success("0");
            }

            @Override
            public void onResponseSucc(CommomResponse response) {
                // Only ads_type "13" or "14" is accepted; other types add no view. Without data, a
                // plan or a material nothing is shown either.
                if (!response.hasMaterial()) {
                    return;
                }
                final String ads_type = response.getData().getPlan_data().get(0).getAds_type();
                if (TextUtils.isEmpty(ads_type) || !ads_type.equals("13") && !ads_type.equals("14")) {
                    RsLogUtils.e("the ads_type is wrong!");
                    return;
                }

                String description = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getDescription();
                String click_url = response.getData().getPlan_data().get(0).getClick_url();
                TextView textView = generateText(description, click_url);
                // Added with full width and content height after any children already in the
                // layout.
                WZLbanner.this.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                uploadData.setId(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getId());
                uploadData.setDisplayTime(response.getData().getPlan_data().get(0).getDisplay_time());
                uploadData.setPlan_id(response.getData().getPlan_data().get(0).getPlan_id()+"");
                // The end time and load_success both hold the current time in milliseconds, but
                // they come from separate calls and can differ slightly.
                uploadData.setEndTime(System.currentTimeMillis());
                uploadData.setLoad_success(System.currentTimeMillis()+"");
                uploadData.setAds_type(response.getData().getPlan_data().get(0).getAds_type());
                submitData(uploadData, posid);
            }
        });
    }


    private TextView generateText(String description, final String jumpUrl) {
        TextView textView = new TextView(activity);
        textView.setText(description);
        textView.setTextSize(Float.valueOf(mTextSize));
        textView.setTextColor(mTextColor);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // jumpUrl is the plan's click_url, captured when the view was built.
                RsWebviewActivity.startAct(activity, jumpUrl,barColor,titleColor,backRes);
            }
        });
        return textView;
    }



    /**
     * 渲染归档上报数据
     */
    protected void submitData(final UploadData uploadData,final String posid) {
        //上报
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/reportAdData?")
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("pos_id",posid)
                .addParams("plan_id",uploadData.getPlan_id())
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("material_id", uploadData.getId())
                .addParams("start_load", uploadData.getBeginTime()+"")
                .addParams("report_time",System.currentTimeMillis()+"")
                .addParams("load_success",uploadData.getLoad_success())
                .addParams("display_time",uploadData.getDisplayTime())
                .addParams("clickClose","0")
                .addParams("ads_type",uploadData.getAds_type())
                .build().execute(new StringCallback() {
            // Unlike ShujiaControler's report, this one sends no is_cache parameter. Errors and
            // responses are only logged, and the shown view is not affected.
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
}
