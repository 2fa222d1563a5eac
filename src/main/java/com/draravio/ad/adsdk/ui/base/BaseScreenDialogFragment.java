/*
 * A countdown dialog base. onCreate sets the starting count, onCreateView inflates the layout, and
 * onStart shows the count and begins a countdown on a java.util.Timer. Every Timer step is posted
 * to the main thread, so timeCount and the subclass hooks only change there. mActivity and
 * uploadData are read in onCreate, so a subclass must set them before the fragment is created for
 * them to count. submitData stamps the close flag and hands off to BaseActivity.report.
 */
package com.draravio.ad.adsdk.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.ui.activity.RsWebviewActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹窗广告基类：加载 getLayoutId()（布局id的字符串），显示时按 display_time 倒计时（没有时 5 秒），
 * 每秒 onTimesCount，到 0 时 onTimesUp
 */
public abstract class BaseScreenDialogFragment extends DialogFragment {
    protected Activity mActivity;
    protected UploadData uploadData;
    protected Timer timer;
    protected TimerTask task;
    protected int timeCount;
    /**
     * Stays "0" until a subclass changes it; sent as clickClose with each report.
     */
    protected String isClickclose = "0";
    private Handler handler = new Handler(Looper.getMainLooper());

    public abstract void oncreate();

    public abstract void initLayout(View rootView);

    public abstract String getLayoutId();

    public abstract void onstart();

    public abstract void onTimesUp();

    public abstract void onTimesCount(int count);

    protected abstract void sDissmiss();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an activity set before creation; otherwise uses the host activity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        setStyle(STYLE_NO_TITLE, 0);
        String displayTime = uploadData == null ? null : uploadData.getDisplayTime();
        // "8" gives 8, while null, "" or "8s" give 5. "0" gives 0, so onTimesUp fires on the first
        // tick. A digit string too long for an int makes Integer.valueOf throw
        // NumberFormatException.
        timeCount = TextUtils.isEmpty(displayTime) || !TextUtils.isDigitsOnly(displayTime) ? 5 : Integer.valueOf(displayTime);
        oncreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId must hold a numeric resource id; any other string throws
        // NumberFormatException here.
        View view = inflater.inflate(Integer.valueOf(getLayoutId()), container, false);
        initLayout(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subclass hook runs on every start, even when the countdown is already running.
        onstart();
        // Once created, timer is never cleared in this class, so a later onStart neither restarts
        // nor doubles the countdown.
        if (timer != null) {
            return;
        }
        onTimesCount(timeCount);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread; posting keeps the count and the UI callbacks
                // on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks that are already posted do nothing once timer is null.
                        if (timer == null) {
                            return;
                        }
                        // Starting from 3, onStart shows 3 and the ticks show 2 and then 1. The
                        // third tick reaches 0, cancels the timer and calls onTimesUp about 3 s
                        // after start.
                        if (--timeCount > 0) {
                            onTimesCount(timeCount);
                        } else {
                            timer.cancel();
                            onTimesUp();
                        }
                    }
                });
            }
        };
        // First step one second after start, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 点击图片打开落地页并关闭弹窗
     */
    protected void setImageviewClickEvent(View view, final String url, final int barColor, final int titleColor, final int backRes) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL leaves the image inert: no page opens and the dialog stays.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                RsWebviewActivity.startAct(mActivity, url, barColor, titleColor, backRes);
                dismiss();
            }
        });
    }

    protected void setCloseTextClickEvent(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the subclass's sDissmiss rather than dismiss.
                sDissmiss();
            }
        });
    }

    protected UploadData generateUploadData(CommomResponse response, UploadData uploadData) {
        // Expects data, a first plan and a first material, as hasMaterial checks; without them
        // this throws.
        CommomResponse.Plan plan = response.getData().getPlan_data().get(0);
        // A null plan id becomes the string "null".
        uploadData.setPlan_id(plan.getPlan_id() + "");
        uploadData.setId(plan.getMaterial_list().get(0).getId());
        uploadData.setDisplayTime(plan.getDisplay_time());
        uploadData.setAds_type(plan.getAds_type());
        return uploadData;
    }

    protected void submitData(UploadData uploadData, String posid) {
        // Stamped just before sending, so the latest close state is reported.
        uploadData.setClickClose(isClickclose);
        BaseActivity.report(uploadData, posid);
    }
}
