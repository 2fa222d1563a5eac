/*
 * Shows an interstitial ad image in a dialog fragment. show() sizes an ImageView, records the
 * start time and requests a plan for the position id. On success, ininData checks the plan,
 * records cache state and the click URL, and loads the creative. The fragment is added through
 * showCp only once the image is ready. On a failed request, a random cached image for the position
 * is shown with its stored click URL. The base class drives the countdown through onTimesCount and
 * onTimesUp, and onDismiss cancels the timer, submits the collected UploadData and drops the view
 * and activity.
 */
package com.draravio.ad.adsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.callback.RsGsonCallBack;
import com.draravio.ad.adsdk.listener.ImageLoaderListern;
import com.draravio.ad.adsdk.ui.base.BaseScreenDialogFragment;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.DensityUtil;
import com.draravio.ad.adsdk.utils.ImageLoaderUtils;
import com.draravio.ad.adsdk.utils.RsFileUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.tanwan.httplibs.OkHttpUtils;

import java.io.File;

/**
 * 插屏广告
 *
 */
@SuppressLint("ValidFragment")
public class CpDF extends BaseScreenDialogFragment {

    /**
     * Created in show, put into the layout container in initLayout and set to null in onDismiss.
     */
    private ImageView imgShow;
    /**
     * Comes from the plan's click_url, or from the cached mapping when the request fails.
     */
    private String mJumpUrl;
    private AdTypeInfoBean mAdInfo;

    private FrameLayout xl_fl_main_img;
    private int imgWith;
    private boolean isTimesUp;
    private TextView timecount_text;

    /**
     * These title bar settings are only read when the click listener is attached after the plan
     * response, so setWebTitleBar must be called before that response arrives.
     */
    private int barColor;
    private int titleColor;
    private int backRes;

    public void setWebTitleBar(int barColor, int titleColor){
        setWebTitleBar(barColor,titleColor,0);
    }

    public void setWebTitleBar(int barColor, int titleColor, int backRes){
        this.barColor = barColor;
        this.titleColor = titleColor;
        this.backRes = backRes;

    }

    public void show(final Activity mActivity, AdTypeInfoBean mAdInfo){
        this.mActivity = mActivity;
        this.mAdInfo = mAdInfo;


        // A fresh UploadData per show call, so each display reports its own begin time.
        uploadData=new UploadData();
        uploadData.setBeginTime(System.currentTimeMillis());

        if (imgShow==null){
            imgShow=new ImageView(mActivity);
        }
        // Uses 90% of the shorter screen side as the width and 16:9 for the height; on a 1080x1920
        // portrait screen this gives 972 wide and 972*9/16 = 546 high.
        if (DensityUtil.getWidth(mActivity)> DensityUtil.getHeiht(mActivity)) {
            imgWith = (int) (DensityUtil.getHeiht(mActivity) * 0.9);
        }else {
            imgWith = (int) (DensityUtil.getWidth(mActivity) * 0.9);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imgWith,imgWith * 9 / 16);
        imgShow.setLayoutParams(params);

        //网络请求，获取物料，然后再展示
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/getPlan?")
                .addParams(RsConfig.getInstance().getCommomParams())
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("pos_id",mAdInfo.getPosid())
                .build()
                .execute(new RsGsonCallBack<CommomResponse>() {
                    @Override
                    public void onResponseSucc(CommomResponse commomResponse) {
                        ininData(commomResponse);
                    }

                    @Override
                    public void onResponseError(String e, int id) {
                        // Fallback when the plan request fails. A null file means nothing is
                        // cached for this position and the ad is not shown.
                        File mtFile= ImageLoaderUtils.getRandomImgFromCacheAndSet(CpDF.this.mActivity,imgShow, CpDF.this.mAdInfo.getPosid());
                        if (mtFile!=null){
                            // The click URL is looked up by the cached file's name, which links
                            // back to the mapping that ininData stores with putJumpToCache.
                            mJumpUrl=RsFileUtils.getJump(CpDF.this.mAdInfo.getPosid(), mtFile.getName());
                            setImageviewClickEvent(imgShow,mJumpUrl,barColor,titleColor,backRes);
                            showCp();
                        }
                    }
                });


    }

    /**
     * Runs on a successful plan response. It fills the upload data and stores the
     * material-to-click mapping before loading the image, so the fallback path can find the click
     * URL later.
     */
    private void ininData(CommomResponse commomResponse) {

        // Only the first plan and its first material are used; ads_type must be "3" or "4",
        // otherwise nothing is loaded. Without data, a plan or a material nothing is loaded either.
        if (!commomResponse.hasMaterial()) {
            return;
        }
        String ads_type = commomResponse.getData().getPlan_data().get(0).getAds_type();
        if (TextUtils.isEmpty(ads_type) || (!ads_type.equals("3") && !ads_type.equals("4"))){
            RsLogUtils.e("the ads_type is wrong!");
            return;
        }

        String mtUrl = commomResponse.getData().getPlan_data().get(0).getMaterial_list().get(0).getUrl();
        //组装上传数据
        generateUploadData( commomResponse,uploadData);
        //获取跳转url
        mJumpUrl=commomResponse.getData().getPlan_data().get(0).getClick_url();

        //缓存素材与跳转链接的对应关系
        RsFileUtils.putJumpToCache(mAdInfo.getPosid(),mJumpUrl,mtUrl);

        // 判断是否有缓存
        if (RsFileUtils.imageIsExist(mAdInfo.getPosid(), mtUrl)){
            uploadData.setIs_cache(1);
        }else {
            uploadData.setIs_cache(0);
        }
        //加载并显示素材
        ImageLoaderUtils.display(mActivity, mAdInfo.getPosid(), imgShow, mtUrl, new ImageLoaderListern() {
            @Override
            public void onResourceReady() {
                // The dialog is added only after the image is ready, so a creative that fails to
                // load is never shown. load_success then holds a timestamp string, or "0" on
                // failure.
                showCp();
                uploadData.setLoad_success(System.currentTimeMillis()+"");
            }

            @Override
            public void onException() {
                uploadData.setLoad_success("0");
            }
        });
        // The end time is taken right after display is called, not inside its callbacks.
        uploadData.setEndTime(System.currentTimeMillis());
        //加点击跳转监听
        setImageviewClickEvent(imgShow,mJumpUrl,barColor,titleColor,backRes);
    }

    @Override
    public void oncreate() {                                                   
        
    }

    @Override
    public void initLayout(View rootView) {
        // Requires arguments holding a serializable AdTypeInfoBean under the key "posid"; without
        // arguments getArguments() returns null.
        mAdInfo = (AdTypeInfoBean) getArguments().getSerializable("posid");
        // A null imgShow means show has not run for this instance, so it runs here to create the
        // view and start the plan request.
        if (imgShow==null){
            show(mActivity,CpDF.this.mAdInfo);
        }

        xl_fl_main_img = rootView.findViewById(RsUtils.getRrsourceId(mActivity, "id", "xl_fl_main_img"));
        // Index 0 puts the image beneath the container's other children in drawing order.
        xl_fl_main_img.addView(imgShow, 0);

        imgShow.setScaleType(ImageView.ScaleType.FIT_XY);


        timecount_text=rootView.findViewById(RsUtils.getRrsourceId(mActivity,"id","xl_cp_timecount")) ;
        timecount_text.setTextColor(Color.WHITE);

        setCloseTextClickEvent(timecount_text);
    }

    @Override
    public String getLayoutId() {
        // The base class expects the layout resource id as a string.
        return String.valueOf(RsUtils.getRrsourceId(mActivity,"layout","rs_cp"));
    }

    @Override
    public void onstart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Sizes the dialog window with the same 90% and 16:9 rule as show, so the window
            // matches the image view.
            if (dm.widthPixels > dm.heightPixels) {
                int dialogWidth = (int) (dm.heightPixels * 0.9);
                dialog.getWindow().setLayout(dialogWidth, dialogWidth * 9 / 16);
            }else {
                int dialogWidth = (int) (dm.widthPixels * 0.9);
                dialog.getWindow().setLayout(dialogWidth, dialogWidth * 9 / 16);
            }
        }
    }

    @Override
    public void onTimesUp() {
        isTimesUp=true;
        // Dismisses only a dialog that is still showing; otherwise only a log line is written.
        if (getDialog().isShowing()){
            Log.i("draravio","isShowing");
            dismiss();
        }else {
            Log.i("draravio","isn't Showing");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the countdown so no further tick or time-up callback reaches a dismissed
        // fragment.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        if (task!=null) {
            task.cancel();
            task=null;
        }

        imgShow.setImageBitmap(null);
        Drawable imgDrawable= imgShow.getDrawable();
        if (imgDrawable != null && imgDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();

            }
        }
        // Reports once per dismissal under the position id, then releases the view and the
        // activity reference.
        submitData(uploadData,mAdInfo.getPosid());
        imgShow=null;
        mActivity=null;
    }

    @Override
    public void onTimesCount(int count) {
        timecount_text.setText(String.valueOf(count));
    }

    /**
     * Adds the fragment to the activity's fragment manager only if it is not already added, tagged
     * with the activity's simple class name. commitAllowingStateLoss lets this run even when the
     * activity state is already saved.
     */
    public void showCp() {
        if (!this.isAdded()){
            FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
            ft.add(this,mActivity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void sDissmiss() {
        // Flags the close as a user click before dismissing.
        isClickclose="1";
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes with the countdown already at zero, it closes right away
        // instead of staying on screen.
        if (timeCount==0){
            dismiss();
        }
    }
}
