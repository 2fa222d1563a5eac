/*
 * onCreate stores mContext and loads the layout that RsUtils resolves from getLayoutId's name. It
 * then calls initView, initData and initListern in that order, so views exist before data and
 * listeners are set up. report sends one GET with an ad's display stats and only logs the outcome.
 * It is static and package-private, and BaseScreenDialogFragment calls it as well.
 */
package com.draravio.ad.adsdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.callback.StringCallback;

import okhttp3.Call;

/**
 * SDK 的 Activity 基类：按名字加载 getLayoutId() 的布局，然后 initView、initData、initListern
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(RsUtils.getRrsourceId(this, "layout", getLayoutId()));
        initView();
        initData();
        initListern();
    }

    /**
     * @return 布局的名字
     */
    public abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListern();

    /**
     * 上报展示数据
     */
    protected void submitData(UploadData uploadData, String posid) {
        report(uploadData, posid);
    }

    static void report(UploadData uploadData, String posid) {
        // Stamps the end time on the caller's UploadData itself, so the passed object is changed.
        uploadData.setEndTime(System.currentTimeMillis());
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/reportAdData?")
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("pos_id", posid)
                .addParams("plan_id", uploadData.getPlan_id())
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("material_id", uploadData.getId())
                .addParams("start_load", uploadData.getBeginTime() + "")
                .addParams("report_time", System.currentTimeMillis() + "")
                .addParams("load_success", uploadData.getLoad_success())
                .addParams("display_time", uploadData.getDisplayTime())
                .addParams("clickClose", uploadData.getClickClose())
                .addParams("is_cache", uploadData.getIs_cache() + "")
                .addParams("ads_type", uploadData.getAds_type())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the data is not kept or sent again.
                RsLogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                RsLogUtils.i(response);
            }
        });
    }
}
