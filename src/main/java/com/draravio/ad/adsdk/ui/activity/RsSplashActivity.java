/*
 * Shows a full-screen splash ad for a position id, counts down on screen and then closes, handing
 * a close code back to the caller. The static start methods build the launch Intent and do nothing
 * if this screen is already on top. initData asks the server for a plan and also starts a
 * two-second fallback timer. Whichever comes first starts the one-second countdown task: that
 * timer ending, the image loading or failing, or the request failing. Finishing always goes
 * through finishView, and onDestroy stops the timers and reports the collected UploadData.
 */
package com.draravio.ad.adsdk.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.BitmapTypeBean;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.SplashLayoutParamsBean;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.callback.RsGsonCallBack;
import com.draravio.ad.adsdk.listener.ImageLoaderListern;
import com.draravio.ad.adsdk.service.DownLoadService;
import com.draravio.ad.adsdk.ui.base.BaseActivity;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.DensityUtil;
import com.draravio.ad.adsdk.utils.ImageLoaderUtils;
import com.draravio.ad.adsdk.utils.RsFileAsyncUtil;
import com.draravio.ad.adsdk.utils.RsFileUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.tanwan.httplibs.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RsSplashActivity extends BaseActivity {
    //客户可以定制标题栏颜色
    public static final String BARCOLOR = "barcolor";
    public static final String TITLECOLOR = "titlecolor";
    // 关闭
    public static final String CLOSE = "close";
    /**
     * Intent extra key for the ad position id, which is sent with the plan request and keys the
     * local image and jump-URL cache.
     */
    private static final String POSID = "posid";
    //返回箭头
    public static final String BACKRES = "backRes";
    public static final String SPLASHLAYOUTPARAMS = "SPLASHLAYOUTPARAMS";
    public static final String BOTTOMBACKGROUND = "bottomBackground";
    private Uri uri;
    private TextView text_count;
    private LinearLayout ll_close;
    /**
     * Seconds left on screen; the countdown task decrements it once per second and closes the
     * screen when it reaches zero.
     */
    protected int timeCount = 6;
    private ImageView imgShow;
    private ImageView bottomImgShow;
    private Bitmap bottomlogoBitmap;
    private SplashLayoutParamsBean paramsBean;
    private String mPosid;
    /**
     * Runs the per-second countdown task on its own thread; set to null in onDestroy so that a
     * later startTime call schedules nothing.
     */
    private Timer timer;
    private Intent serviceIntent;
    /**
     * Becomes "1" only when the user closes the screen by hand, and is copied into the upload
     * report in onDestroy.
     */
    protected String isClickclose = "0";

    private UploadData uploadData;
    private TimeCount countDownTimer;
    /**
     * Cleared when the plan request fails, and onDestroy then skips submitting the report.
     */
    private boolean isGetDataSuccess = true;
    /**
     * Set while the activity is paused, so the countdown task skips ticks instead of counting.
     */
    private boolean isPause;
    /**
     * Set once the two-second fallback timer has fired and started the countdown, so later load
     * callbacks do not schedule a second task.
     */
    private boolean isStartTask;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window is full screen when the content is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // When the app's task already exists and this instance was launched again as the
        // launcher's MAIN entry, it finishes at once instead of stacking a second splash on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
    }

    @Override
    protected void initView() {
        // Created here so startTime has a timer to schedule on, whichever load path starts the
        // countdown.
        timer = new Timer();

        ll_close = findViewById(RsUtils.getRrsourceId(mContext, "id", "ll_close"));
        imgShow = findViewById(RsUtils.getRrsourceId(mContext, "id", "xl_kp_main_img"));
        bottomImgShow = findViewById(RsUtils.getRrsourceId(mContext, "id", "xl_kp_bottom_img"));
        text_count = findViewById(RsUtils.getRrsourceId(mContext, "id", "xl_kp_timecount"));

        //初始化底部栏的高度
        ViewGroup.LayoutParams layoutParams = bottomImgShow.getLayoutParams();
        // Keeps the bottom bar at a 640:137 width-to-height ratio; for a 1080-pixel-wide screen,
        // 1080 / 640 * 137 = 231.19, cast to 231 pixels.
        double height = Double.valueOf(DensityUtil.getWidth(this)) / 640 * 137;
        layoutParams.height = (int) height;
        bottomImgShow.setLayoutParams(layoutParams);

        // Zero means no custom background was passed, so the layout's own background stays.
        int backRes = getIntent().getIntExtra(BOTTOMBACKGROUND, 0);
        if (backRes != 0)
            bottomImgShow.setBackgroundResource(backRes);

    }

    @Override
    public String getLayoutId() {
        return "rs_activity_splash";
    }

    /**
     * @param posid
     * @param activity
     * @param paramsBean 需要自定义参数时使用
     */
    public static void startAct(String posid, Activity activity, SplashLayoutParamsBean paramsBean) {

        // Checks only the top activity of the most recent task; if that is already this splash,
        // the call is ignored.
        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        // Passes the whole bean so initData can read the bottom image settings, and also copies
        // its fields into separate extras that the click handler reads.
        i.putExtra(SPLASHLAYOUTPARAMS, paramsBean);
        if (paramsBean != null) {
            i.putExtra(BARCOLOR, paramsBean.getBarColor());
            i.putExtra(TITLECOLOR, paramsBean.getTitleColor());
            i.putExtra(BACKRES, paramsBean.getBackRes());
            i.putExtra(BOTTOMBACKGROUND, paramsBean.getBottomBackground());
            i.setData(paramsBean.getUri());
        }
        activity.startActivity(i);
    }


    /**
     * Plain launch with no styling extras, so the click handler later falls back to 0 for bar
     * color, title color and back icon.
     */
    public static void startAct(String posid, Activity activity) {

        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        activity.startActivity(i);
    }


    /**
     * Passes 0 as the back icon resource.
     */
    public static void startAct(String posid, Activity activity, int barcolor, int titlecolor) {
        startAct(posid, activity, barcolor, titlecolor, 0);
    }


    public static void startAct(String posid, Activity activity, int barcolor, int titlecolor, int backRes) {

        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        i.putExtra(BARCOLOR, barcolor);
        i.putExtra(TITLECOLOR, titlecolor);
        i.putExtra(BACKRES, backRes);
        activity.startActivity(i);
    }

    /**
     * @param posid
     * @param activity
     * @param paramsBean 有paramsBean时的获取结果的方式
     */
    public static void startSplashActivityForResult(String posid, Activity activity, SplashLayoutParamsBean paramsBean) {

        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        i.putExtra(SPLASHLAYOUTPARAMS, paramsBean);
        if (paramsBean != null) {
            i.putExtra(BARCOLOR, paramsBean.getBarColor());
            i.putExtra(TITLECOLOR, paramsBean.getTitleColor());
            i.putExtra(BACKRES, paramsBean.getBackRes());
            i.putExtra(BOTTOMBACKGROUND, paramsBean.getBottomBackground());
            i.setData(paramsBean.getUri());

            activity.startActivityForResult(i, paramsBean.getCode());
        } else {
            activity.startActivityForResult(i, 0);
        }
    }


    public static void startSplashActivityForResult(String posid, Activity activity, int code) {

        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        activity.startActivityForResult(i, code);
    }


    /**
     * Passes 0 as the back icon resource.
     */
    public static void startSplashActivityForResult(String posid, Activity activity, int code, int barcolor, int titlecolor) {
        startSplashActivityForResult(posid, activity, code, barcolor, titlecolor, 0);
    }


    public static void startSplashActivityForResult(String posid, Activity activity, int code, int barcolor, int titlecolor, int backRes) {

        if (isTopActivity(activity, "com.draravio.ad.adsdk.ui.activity.RsSplashActivity")) {//如果当前就是此activity，就不执行打开
            return;
        }

        Intent i = new Intent(activity, RsSplashActivity.class);
        i.putExtra(POSID, posid);
        i.putExtra(BARCOLOR, barcolor);
        i.putExtra(TITLECOLOR, titlecolor);
        i.putExtra(BACKRES, backRes);
        activity.startActivityForResult(i, code);
    }


    @Override
    protected void initListern() {
        // The close area and the countdown label both count as a manual close, code 1.
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishView(1);
            }
        });
        text_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishView(1);
            }
        });
    }

    /**
     * @param close 0 倒计时到达 1 点击关闭按钮倒计时结束 2 点击图片或webview
     */
    private void finishView(int close) {
        // Only code 1 marks a manual close; the close code reaches the caller in the result Intent
        // under CLOSE.
        if (close == 1) isClickclose = "1";
        Intent intent = new Intent();
        intent.putExtra(CLOSE, close);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {

        mPosid = getIntent().getStringExtra(POSID);
        // May be null when the screen was started without a bean; the bottom-image logic below
        // handles that.
        paramsBean = getIntent().getParcelableExtra(SPLASHLAYOUTPARAMS);

        uploadData = new UploadData();
        // The load start time goes into the report that onDestroy submits.
        uploadData.setBeginTime(System.currentTimeMillis());

        // Fallback: if neither the image nor an error arrives within 2000 ms, TimeCount.onFinish
        // starts the countdown, so the screen still closes.
        countDownTimer = new TimeCount(2000, 1000);
        countDownTimer.start();

        // The request is tagged with this activity so onDestroy can cancel it, and the connect
        // timeout is 3000 ms.
        OkHttpUtils.get().url("https://api.ad-platform.example/v1/developer/getPlan?")
                .addParams(RsConfig.getInstance().getCommomParams())
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("pos_id", mPosid)
                .tag(this)
                .build()
                .connTimeOut(3000)
                .execute(new RsGsonCallBack<CommomResponse>() {
                    @Override
                    public void onResponseError(String e, int id) {
                        RsLogUtils.i(e);
                        // Cancelled before startTime so the fallback timer cannot fire later and
                        // schedule a second countdown task.
                        countDownTimer.cancel();
                        uploadData.setIs_cache(1);

                        //显示本地缓存中的闪屏
                        File randomImgFileFromCache = ImageLoaderUtils.getRandomImgFromCacheAndSet(mContext, imgShow, mPosid);

                        if (randomImgFileFromCache != null) {
                            //获取跳转地址
                            String jumpUrl = RsFileUtils.getJump(mPosid, randomImgFileFromCache.getName());

                            setImageviewClickEvent(imgShow, jumpUrl);
                        }

                        //当3秒的数据获取网络失败的时候
                        if (!isStartTask) {
                            startTime();
                        }

                        // A failed request suppresses the report in onDestroy.
                        isGetDataSuccess = false;
                        uploadData.setLoad_success("0");

                    }

                    @Override
                    public void onResponseSucc(CommomResponse response) {
                        RsLogUtils.e(response.toString());

                        // setDatas loads the image and starts the countdown through the image
                        // callbacks; if it rejects the response, only the fallback timer will
                        // start the countdown.
                        setDatas(response);

                        isGetDataSuccess = true;

                        // Only the first plan's ad type is recorded, even if setDatas rejected the
                        // response.
                        if (response.getData() != null && response.getData().getPlan_data() != null && response.getData().getPlan_data().size() > 0) {
                            uploadData.setAds_type(response.getData().getPlan_data().get(0).getAds_type());
                        }
                    }
                });

        try {
            // The default bottom logo from assets, used when the bean gives neither a drawable
            // resource nor a URI.
            bottomlogoBitmap = AppUtils.getImageFromAssetsFile(mContext, "bottomlogo.png");

            if (paramsBean != null) {
                //设置底部栏的背景
                if(paramsBean.getBottomImgRes() != 0){
                    bottomImgShow.setImageResource(paramsBean.getBottomImgRes());
                }else{
                    //底部栏的图片
                    if(paramsBean.getUri() != null) {
                        uri = paramsBean.getUri();
                        Bitmap src = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        bottomImgShow.setImageBitmap(src);
                    }else{
                        if (bottomlogoBitmap != null)
                            bottomImgShow.setImageBitmap(bottomlogoBitmap);
                    }
                }

            } else {
                if (bottomlogoBitmap != null)
                    bottomImgShow.setImageBitmap(bottomlogoBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            RsLogUtils.e("传入图片异常：" + e.getMessage());
        }

    }

    /**
     * Uses only the first plan and its first material. The image is shown and its click URL
     * cached, and the next materials not yet on disk are passed to DownLoadService for
     * prefetching.
     */
    private void setDatas(CommomResponse response) {

        if (response.getData() != null && response.getData().getPlan_data() != null && response.getData().getPlan_data().size() > 0) {
            if (response.getData().getPlan_data().get(0).getMaterial_list() != null && response.getData().getPlan_data().get(0).getMaterial_list().size() > 0) {

                String ads_type = response.getData().getPlan_data().get(0).getAds_type();
                // Only ad types "5" and "6" are accepted; any other value, or an empty one, stops
                // here without loading an image.
                if (!TextUtils.isEmpty(ads_type) && (ads_type.equals("5") || ads_type.equals("6"))) {

                } else {
                    RsLogUtils.e("the ads_type is wrong!");
                    return;
                }

                String imgUrl = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getUrl();

                // generateUploadData returns the object it is given, so this local refers to the
                // same report as the field.
                UploadData uploadData = generateUploadData(response, this.uploadData);

                // Records whether the image was already saved locally for this position.
                if (RsFileUtils.imageIsExist(mPosid, imgUrl)) {
                    uploadData.setIs_cache(1);
                } else {
                    uploadData.setIs_cache(0);
                }

                String jumpUrl = response.getData().getPlan_data().get(0).getClick_url();
                // Both callbacks cancel the fallback timer and start the countdown. The
                // load_success field gets the load time in milliseconds as a string on success, or
                // "0" on failure.
                ImageLoaderUtils.display(mContext, mPosid, imgShow, imgUrl, new ImageLoaderListern() {
                    @Override
                    public void onResourceReady() {
                        countDownTimer.cancel();
                        uploadData.setLoad_success(System.currentTimeMillis() + "");
                        if (!isStartTask) {
                            startTime();
                        }
                    }

                    @Override
                    public void onException() {
                        countDownTimer.cancel();
                        if (!isStartTask) {
                            startTime();
                        }
                        uploadData.setLoad_success("0");
                    }
                });
                setImageviewClickEvent(imgShow, jumpUrl);


                // Stores the jump URL against this image so a later failed request can find it by
                // file name through RsFileUtils.getJump.
                RsFileUtils.putJumpToCache(mPosid, jumpUrl, imgUrl);

            } else {
                RsLogUtils.e(getClass().getSimpleName() + "the imgUrl is null");
            }

            List<String> list = new ArrayList<>();

            //下载后面要请求的图片
            if (response.getData().getPlan_data().get(0).getNext_material_list() != null) {
                for (int i = 0; i < response.getData().getPlan_data().get(0).getNext_material_list().size(); i++) {
                    String url = response.getData().getPlan_data().get(0).getNext_material_list().get(i).getUrl();

                    if (!RsFileUtils.imageIsExist(mPosid, url)) {
                        list.add(url);
                    }
                }
            }

            if (list.size() > 0) {
                serviceIntent = new Intent(this, DownLoadService.class);
                // The position id is passed as the folder or file-name key under which
                // DownLoadService stores the images.
                serviceIntent.putExtra("fileName", mPosid);
                serviceIntent.putStringArrayListExtra("list", (ArrayList<String>) list);
                startService(serviceIntent);
            }
        } else {
            RsLogUtils.e(getClass().getSimpleName() + "the data is null");
        }
    }

    /**
     * Runs the countdown task first after one second and then every second; any scheduling
     * exception is only logged.
     */
    private void startTime() {
        try {
            if (timer != null)
                timer.schedule(createTimerTask(), 1000, 1000);
        } catch (Exception e) {
            RsLogUtils.e(this.getClass().getName() + ">>" + e.getClass().getName() + ":" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The path and bitmap arguments are not read; after executeFile completes, the post-execute
     * step sets the image's click URL and stamps the report's end time.
     */
    private void setImageWhenLoadingComplete(final String path, final String jumpUrl, Bitmap imageBitmap) {
        new RsFileAsyncUtil<BitmapTypeBean>() {
            @Override
            public BitmapTypeBean onsBackGround() {
                return null;
            }

            @Override
            public void onsPostExecute(BitmapTypeBean bitmap) {
                if (imgShow != null) {
                    setImageviewClickEvent(imgShow, jumpUrl);
                }
                uploadData.setEndTime(System.currentTimeMillis());
            }
        }.executeFile();
    }

    /**
     * Copies the first plan's id, its first material's id and its display time into the given
     * report and returns that same object; callers must have checked that both lists are
     * non-empty.
     */
    protected UploadData generateUploadData(CommomResponse response, UploadData uploadData) {
        uploadData.setPlan_id(response.getData().getPlan_data().get(0).getPlan_id() + "");
        uploadData.setId(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getId());
        uploadData.setDisplayTime(response.getData().getPlan_data().get(0).getDisplay_time());
        return uploadData;
    }

    /**
     * 设置图片点击事件
     *
     * @param imgShow
     * @param jumpUrl
     */
    protected void setImageviewClickEvent(View imgShow, final String jumpUrl) {
        if (imgShow == null)
            return;
        imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty jump URL leaves the click with no effect, and the splash keeps counting
                // down.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // Styling extras missing from the Intent default to 0 before being handed to the
                // web view screen; the splash then closes with code 2.
                RsWebviewActivity.startAct((Activity) mContext, jumpUrl, getIntent().getIntExtra(BARCOLOR, 0), getIntent().getIntExtra(TITLECOLOR, 0), getIntent().getIntExtra(BACKRES, 0));
                finishView(2);
            }
        });
    }

    /**
     * Runs on the Timer thread, so every view change goes through runOnUiThread. With timeCount at
     * 6, the first run at 1 s shows 5, and the sixth run at 6 s reaches 0 and closes the screen.
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // A paused activity loses those ticks instead of queuing them, so the on-screen
                // time is extended by the pause.
                if (isPause)
                    return;

                timeCount--;
                if (timeCount == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishView(0);
                        }
                    });

                    // Cancels only this task, so no further ticks reach finishView.
                    this.cancel();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text_count.setText(timeCount + "");
                    }
                });
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the plan request if it is still pending, so its callbacks do not run against a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTimer != null)
            countDownTimer.cancel();

        imgShow.setImageBitmap(null);
        Drawable drawable = imgShow.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (bottomlogoBitmap != null)
            bottomlogoBitmap.recycle();

        // The report is sent only if the plan request did not fail; the close flag is set first so
        // it is included.
        uploadData.setClickClose(isClickclose);
        if (isGetDataSuccess) {
            submitData(uploadData, mPosid);
        }

        imgShow = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user can leave only through the close controls, an ad
        // click or the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * activity是否显示在最上面
     *
     * @param context
     * @param className 需要传入类的全路径，如com.draravio.adandroid.activity.MainActivity
     * @return
     */
    private static boolean isTopActivity(Context context, String className) {
        // A SecurityException from reading running tasks counts as "not on top", so the launch
        // goes ahead.
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);

            // With no task information, the empty string never equals a class name, so the result
            // is false.
            String cmpNameTemp = "";
            if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
                cmpNameTemp = (runningTaskInfos.get(0).topActivity)
                        .getClassName();
            }

            return className.equals(cmpNameTemp);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * One-shot fallback started in initData with 2000 ms total and 1000 ms ticks. Ticks do
     * nothing, and finishing starts the countdown unless a load callback cancelled this timer
     * first.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Set before startTime so the load callbacks that arrive later skip starting a second
            // countdown.
            isStartTask = true;
            startTime();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
