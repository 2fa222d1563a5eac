/*
 * Keeps the SDK's shared settings in one lazily created instance. The app id, key and developer id
 * come from the caller or from manifest metadata. Permissions are then requested, and initData
 * fills in the device id, the serial and the Universal Image Loader setup. The serial is kept both
 * in preferences and in a text file on external storage; the file is read first, with the
 * preferences as fallback. getCommomParams turns this state into the common request parameters
 * with an MD5 token. setApplication must run first, because the permission, preference, file and
 * loader steps all use the stored activity, which onDestroy clears.
 */
package com.draravio.ad.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draravio.ad.adsdk.ui.WZLbanner;
import com.draravio.ad.adsdk.ui.base.BannerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.MD5;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.draravio.ad.adsdk.utils.SPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 初始化Imageloader也是在这里设置，帮用户配置一些socket请求的公共参数
 */

public class RsConfig {

    /**
     * Serial read back by setUniStr and sent as the unistr request parameter.
     */
    public String uniStr;
    private Activity activity;
    public Application application;
    /**
     * Request code passed with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int READ_PHONE_STATE_CODE = 99;
    private final int WRITE_EXTERNAL_STORAGE_CODE = 100;

    public String device_id;//客户设备id
    /**
     * -1 means unset, which lets the one-argument setApplication fill it from manifest metadata.
     */
    public int mAppid = -1;
    public int mDevid = -1;
    public String mKey;//秘钥
    public Map<String,BannerLayout> banners=new HashMap<>();//存储被new的对象
    public Map<String,WZLbanner> wzls=new HashMap<>();
    private int mFinalCount;
    private static RsConfig mInstance;

    public RsConfig() {
    }

    public static RsConfig getInstance() {
        if (mInstance == null) {
            mInstance = new RsConfig();
        }
        return mInstance;
    }

    /**
     * 设置应用网络请求参数
     */
    public void setApplication(Activity activity) {
        this.activity = activity;
        application = activity.getApplication();
        // Only values still at their defaults are read from metadata, so ids and a key given
        // earlier through setConfigs are kept.
        if (mAppid == -1) {
            mAppid = AppUtils.getIntFromMateData(activity, Contans.RSAPPID);
        }
        if (mKey == null) {
            mKey = AppUtils.getStringFromMateData(activity, Contans.RSKEY);
        }
        if (mDevid == -1) {
            mDevid = AppUtils.getIntFromMateData(activity, Contans.RSDEVID);
        }
        initCheckSelfPermission();
        RsLogUtils.i("mAppid="+mAppid);
        RsLogUtils.i("mKey set="+(mKey != null));
        RsLogUtils.i("mDevid="+mDevid);
    }

    public void setApplication(Activity activity, int appid, String key, int devid) {
        this.activity = activity;
        application = activity.getApplication();
        // Unlike the one-argument form, this overwrites the ids and key unconditionally before the
        // permission step.
        this.mAppid = appid;
        this.mKey = key;
        this.mDevid = devid;
        RsLogUtils.i("mAppid="+mAppid);
        RsLogUtils.i("mKey set="+(mKey != null));
        RsLogUtils.i("mDevid="+mDevid);
        initCheckSelfPermission();
    }

    public void setConfigs(int appid, String key, int devid) {
        // Sets ids and key without touching the activity or starting initialization; if it is
        // called before setApplication(Activity), these values take precedence over metadata.
        this.mAppid = appid;
        this.mKey = key;
        this.mDevid = devid;
        RsLogUtils.i("mAppid="+mAppid);
        RsLogUtils.i("mKey set="+(mKey != null));
        RsLogUtils.i("mDevid="+mDevid);
    }


    /**
     * 获取唯一序列号,并存储在SharePreferences中,和SD卡中
     */
    private void initCheckSelfPermission() {
        if ((ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Three permissions are asked for under code 99. initData below runs at once either
            // way, and the callback runs it again if the first result is granted.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_PHONE_STATE_CODE);
        }
        initData();
    }

    /**
     * 生成设备唯一编号，并根据唯一编号初始化图片加载器。
     */
    private void initData() {
        // Order matters: the device id is part of the serial's hash input, and the serial must be
        // stored before it is read back.
        setDevice_id();
        setUniStr();
        initImageloader();
    }


    /**
     * 设置设备id
     */
    public void setDevice_id() {
        device_id = RsUtils.getDrviceID(activity);
        RsLogUtils.i("device_id=" + device_id);
    }

    /**
     * 初始化时调用
     */
    public void setUniStr() {
        // Generating first means the preference, and the file when storage allows, hold a serial
        // before getUniStr reads it.
        generateUniStr();
        uniStr = getUniStr();
    }

    /**
     * 生成唯一序列号并存储于SharedPreference和SDCard中
     */
    public void generateUniStr() {
        // random lies in 0 to Integer.MAX_VALUE minus one, and randomTime adds it to the current
        // millis as a long.
        int random = new Random().nextInt(Integer.MAX_VALUE);
        long randomTime = random + System.currentTimeMillis();
        String randomTimeText = randomTime + "";
        // The hash input is appid plus current millis (added as numbers), then device_id,
        // randomTimeText and random; for example appid 7, millis 1000, device "x", random 5 gives
        // "1007x10055".
        String seed = getInstance().mAppid + System.currentTimeMillis() + getInstance().device_id + randomTimeText + random;
        String unistr = MD5.getMD5(seed);
        RsLogUtils.i("unistr = " + unistr);
        // A fresh hash is computed on each call but saved only while the preference is empty, so
        // the first serial stays for later runs.
        if (TextUtils.isEmpty((CharSequence) SPUtils.get(activity, Contans.UNISTR, ""))) {
            SPUtils.put(activity, Contans.UNISTR, unistr);
        }
        File deviceIDFileDir = new File(Environment.getExternalStorageDirectory() + "/" + Contans.RUISHAADFILES +
                "/" + Contans.UNISTR + "/");

        if (!deviceIDFileDir.exists()) {
            deviceIDFileDir.mkdirs();
        }

        File file = new File(Environment.getExternalStorageDirectory() + "/" + Contans.RUISHAADFILES + "/" +
                Contans.UNISTR + "/" + Contans.UNISTR + ".txt");
        // An existing file is left untouched, so its serial wins over the preference in getUniStr.
        if (file.exists()) {
            return;
        }
        FileOutputStream outputStream;
        try {
            String storedUniStr;
            // The file takes the stored preference value, so a file written on a later run matches
            // the serial already in use.
            storedUniStr = (String) SPUtils.get(activity, Contans.UNISTR, unistr);
            // Nothing is written when external storage is not mounted, and getUniStr then falls
            // back to the preference.
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                File myFile = new File(deviceIDFileDir, Contans.UNISTR + ".txt");
                outputStream = new FileOutputStream(myFile);
                try {
                    outputStream.write(storedUniStr.getBytes());
                } finally {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            RsLogUtils.e("写入序列号异常");
        }
    }

    public String getUniStr() {
        String result = "";
        File file = new File(Environment.getExternalStorageDirectory() + "/" + Contans.RUISHAADFILES + "/" +
                Contans.UNISTR + "/" + Contans.UNISTR + ".txt");
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(
                    file), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineTxt = "";
            try {
                // Lines are joined without separators, so a one-line file yields its text
                // unchanged.
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    result += lineTxt;
                }
            } finally {
                bufferedReader.close();
            }
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            RsLogUtils.i("唯一序列号：" + SPUtils.get(activity, Contans.UNISTR, ""));
            // Any read failure, such as a missing file, returns the preference value, or an empty
            // string when none is stored.
            result = "" + SPUtils.get(activity, Contans.UNISTR, "");
        }

        return result;
    }

    /**
     * 设备版本号
     */
    public String getAndroidVersion() {
        Log.i("draravio", "getAndroidVersion is " + android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public String getPhoneModel() {
        Log.i("draravio", "getPhoneModel is " + android.os.Build.MODEL);
        return android.os.Build.MODEL;
    }

    private String mSdkVersion = "1.0.0";

    public String getmSdkVersion() {
        RsLogUtils.i("getmSdkVersion is " + mSdkVersion);
        return mSdkVersion;
    }

    public void setmSdkVersion(String mSdkVersion) {
        this.mSdkVersion = mSdkVersion;
    }

    /**
     * 设置Universal Image Loader 参数
     */
    public void initImageloader() {
        // Downloads use a 1000 ms connect timeout and a 4000 ms read timeout, and tasks run in
        // first-in first-out order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                .threadPriority(Thread.NORM_PRIORITY)
                .imageDownloader(new BaseImageDownloader(activity, 1 * 1000,
                        4 * 1000)).tasksProcessingOrder(QueueProcessingType.FIFO) // 设置图片下载和显示的工作队列排序
                .build();
        // Initialize ImageLoader with configuration.
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);
    }


    /**
     * 请求权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_CODE:
                if (grantResults.length >= 1) {
                    // Only grantResults[0] is checked; for request 99 that is READ_PHONE_STATE,
                    // the first permission asked for.
                    int readPhoneSate = grantResults[0];
                    if (readPhoneSate == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    }
                }
                break;
            case WRITE_EXTERNAL_STORAGE_CODE:
                if (grantResults.length >= 1) {
                    int writeExternalStorage = grantResults[0];
                    if (writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求的公共参数
     */
    public LinkedHashMap getCommomParams() {
        // Seconds since the epoch, cast to int.
        int secondTimes = (int) (System.currentTimeMillis() / 1000);
        // The token is the MD5 of devid#key#seconds. For example, devid 3, key "k" and second 1700
        // hash the text "3#k#1700". A null key is concatenated as the text null.
        String md5 = MD5.getMD5(getInstance().mDevid + "#" + getInstance().mKey + "#" + secondTimes);
        // The map is built anew on each call, so timestamp, token, ids and uniStr are current.
        LinkedHashMap params = new LinkedHashMap<>();
        // Keys come out in insertion order because the map is a LinkedHashMap, and numbers are
        // stored as strings.
        params.put("user_id", getInstance().mDevid + "");
        params.put("app_id", getInstance().mAppid + "");
        params.put("timestamp", secondTimes + "");
        params.put("device_id", getInstance().device_id);
        params.put("token", md5);
        params.put("platform", "2");
        params.put("unistr", getInstance().uniStr);
        params.put("device_model", getInstance().getPhoneModel());
        params.put("os", "Android_" + getInstance().getAndroidVersion());
        RsLogUtils.i(params.toString());
        return params;
    }

    public void onDestroy() {
        // Drops the activity reference, so calls that use preferences, files or the image loader
        // need setApplication again first.
        activity = null;
    }
}
