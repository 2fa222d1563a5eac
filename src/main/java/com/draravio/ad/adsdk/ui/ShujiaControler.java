/*
 * Fetches one image ad for a position, hands it to an OnShujiaLisener, then reports the outcome.
 * getImg asks the getPlan endpoint for a plan and keeps it only when ads_type is "11" or "12". It
 * then either downloads the first material's image through ImageLoader or reads it back from the
 * disk cache that RsFileUtils keeps per posid. A downloaded image is written to disk with its
 * title, jump link, description and meta, so later calls and failed downloads can fall back to a
 * cached one. The fields posid and load_success are overwritten by each getImg call and read later
 * from asynchronous callbacks, and submitData sends the report.
 */
package com.draravio.ad.adsdk.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.bean.BitmapTypeBean;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.Shujia;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.callback.RsGsonCallBack;
import com.draravio.ad.adsdk.listener.OnShujiaLisener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.JsonUtils;
import com.draravio.ad.adsdk.utils.RsFileAsyncUtil;
import com.draravio.ad.adsdk.utils.RsFileUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.callback.StringCallback;
import okhttp3.Call;

public class ShujiaControler {

    /**
     * Holds "0" after a failure, or the current time in milliseconds as a string once an image is
     * handed over. submitData sends it as load_success, so it is always set before the listener
     * that triggers the report is called.
     */
    private String load_success;
    /**
     * Set at the start of each getImg from the AdTypeInfoBean. It is the key for every RsFileUtils
     * read and write and is sent as pos_id in the report.
     */
    private String posid;

    public void getImg(final AdTypeInfoBean adTypeInfoBean, final OnShujiaLisener sjcallback) {
        posid = adTypeInfoBean.getPosid();
        // Collects the begin time, the cache flag and the plan fields across the request and the
        // image callbacks. The reporting listener sends it once, when the image outcome is known.
        final UploadData uploadData = new UploadData();
        uploadData.setBeginTime(System.currentTimeMillis());
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/getPlan?")
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("pos_id", adTypeInfoBean.getPosid())
                .build().execute(new RsGsonCallBack<CommomResponse>() {
            @Override
            public void onResponseError(String e, int code) {
                //请求失败，从缓存中随机取一张
                uploadData.setIs_cache(1);
                // This path calls sjcallback directly rather than the reporting wrapper, so a
                // failed plan request sends no report.
                load_success = "0";
                getRandomImgFromCacheAndSet(sjcallback);
            }

            @Override
            public void onResponseSucc(final CommomResponse response) {
                try {
                    // Only the first plan and its first material are used. An empty list or null
                    // data throws here and is caught below, which tells the listener of the failure.
                    final String ads_type = response.getData().getPlan_data().get(0).getAds_type();
                    // Because && binds tighter than ||, this rejects an empty type and any type
                    // other than "11" or "12". For example, "13" returns here and the listener
                    // gets no call at all.
                    if (TextUtils.isEmpty(ads_type) || !ads_type.equals("11") && !ads_type.equals("12")) {
                        RsLogUtils.e("the ads_type is wrong!");
                        return;
                    }
                    String uri = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getUrl();
                    String title = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getTitle();
                    String jumpUrl = response.getData().getPlan_data().get(0).getClick_url();
                    String description = response.getData().getPlan_data().get(0).getMaterial_list().get(0).getDescription();
                    String meta = JsonUtils.toJson(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getMeta());
                    // The report is sent once the image has been handed over or has failed, so it
                    // carries this call's load_success.
                    final OnShujiaLisener reporting = new OnShujiaLisener() {
                        @Override
                        public void onShujiaSuccess(Shujia obj, int type) {
                            submitData(uploadData);
                            sjcallback.onShujiaSuccess(obj, type);
                        }

                        @Override
                        public void onShujiaFail(int type) {
                            submitData(uploadData);
                            sjcallback.onShujiaFail(type);
                        }
                    };
                    // On a cache hit the meta entry is rewritten with this response's meta, while
                    // the title, jump link and description still come from disk.
                    boolean imageIsExist = RsFileUtils.imageIsExist(posid, uri);
                    if (!imageIsExist) {
                        //从网络加载
                        getNetworkImg(uri, title, jumpUrl, description, meta, reporting);
                        // Records only the path chosen here, so a network load that later falls
                        // back to a random cached image keeps 0.
                        uploadData.setIs_cache(0);
                    } else {
                        //把元数据重新放进缓存
                        RsFileUtils.putMetaToCache(posid, meta, uri);
                        //从缓存加载
                        getImgFromCacheAndSet(uri, reporting);
                        uploadData.setIs_cache(1);
                    }
                    // Fills in the plan id, material id, display time and ads_type that submitData
                    // sends, read from the same first plan and material as above.
                    generateUploadData(response, uploadData);

                } catch (Exception e) {
                    RsLogUtils.e(e.getMessage());
                    e.printStackTrace();
                    // Failures caught here go straight to sjcallback and skip the reporting
                    // wrapper, so no report is sent.
                    sjcallback.onShujiaFail(OnShujiaLisener.NO_IMG_FROM_CACHE);
                }
            }
        });
    }

    /**
     * @desc 从网络加载ICON，加载到了之后跳转到另一个函数处理
     */
    private void getNetworkImg(final String uri, final String title, final String jumpUrl, final String description, final String meta, final OnShujiaLisener sjcallback) {
        // Every outcome except onLoadingStarted reaches sjcallback. Completion goes through
        // setImageWhenLoadingComplete, and failure or cancellation falls back to a random cached
        // image.
        ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                //请求图片失败，开始走缓存加载流程
                load_success = "0";
                getRandomImgFromCacheAndSet(sjcallback);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Stamped before the image is cached and handed over, so the report sent by the
                // reporting listener carries this time.
                load_success = "" + System.currentTimeMillis();
                setImageWhenLoadingComplete(uri, title, jumpUrl, description, loadedImage, meta, sjcallback);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                load_success = "0";
                getRandomImgFromCacheAndSet(sjcallback);
            }
        });
    }

    /**
     * @desc 直接设置，并把图片和相关数据写进磁盘
     */
    private void setImageWhenLoadingComplete(final String uri, final String title, final String jumpUrl, final String description, final Bitmap loadedImage, final String meta, final OnShujiaLisener sjcallback) {
        //加载存储图片的工具类
        new RsFileAsyncUtil<BitmapTypeBean>() {
            @Override
            public void onsPostExecute(BitmapTypeBean bitmapTypeBean) {
                // The third slot is the image name, the url's file name under which it is cached.
                Shujia shujia = new Shujia(title, jumpUrl, uri.substring(uri.lastIndexOf("/") + 1), loadedImage, description, meta);
                // Type 1 marks an image fresh from the network, while callbackImg passes 2 for one
                // read from disk.
                sjcallback.onShujiaSuccess(shujia, 1);
            }

            @Override
            public BitmapTypeBean onsBackGround() {
                //把bitmap写进磁盘
                RsFileUtils.putImageToCache(posid, loadedImage, uri);
                //把标题写进磁盘
                RsFileUtils.putTitleToCache(posid, title, uri);
                //把跳转链接写进磁盘
                RsFileUtils.putJumpToCache(posid, jumpUrl, uri);
                //把描述写进磁盘
                RsFileUtils.putDescriptionToCache(posid, description, uri);
                //把meta数据写进磁盘
                RsFileUtils.putMetaToCache(posid, meta, uri);
                return null;
            }
        }.executeFile();
    }

    /**
     * 回调图片
     */
    private void callbackImg(final String imgUrl, final boolean isRandomImg, final OnShujiaLisener sjcallback) {
        // Reads a cached image in the background step and delivers it. Success passes type 2 and
        // an empty result calls onShujiaFail(3), with load_success set to match before the
        // listener, and so the report, runs.
        new RsFileAsyncUtil<BitmapTypeBean>() {
            @Override
            public void onsPostExecute(BitmapTypeBean bitmapTypeBean) {
                super.onsPostExecute(bitmapTypeBean);
                if (bitmapTypeBean != null && bitmapTypeBean.getBitmap() != null) {
                    load_success = "" + System.currentTimeMillis();
                    Shujia shujia = new Shujia(bitmapTypeBean.getTitle(),
                            bitmapTypeBean.getJumpurl(),
                            bitmapTypeBean.getImgName(),
                            bitmapTypeBean.getBitmap(),
                            bitmapTypeBean.getDes(),
                            bitmapTypeBean.getMeta());
                    sjcallback.onShujiaSuccess(shujia, 2);
                } else {
                    load_success = "0";
                    sjcallback.onShujiaFail(3);
                }
            }

            @Override
            public BitmapTypeBean onsBackGround() {
                BitmapTypeBean bitmapTypeBean = null;
                // The random pick serves the fallback paths, where imgUrl is null and is never
                // read.
                if (isRandomImg) {
                    bitmapTypeBean = RsFileUtils.getDiskRandomBitmap(posid);
                } else {
                    bitmapTypeBean = RsFileUtils.getDiskBitmap(posid, imgUrl);
                }

                // The text entries are looked up by the bean's image name, not by imgUrl, so a
                // random pick gets the title, link, description and meta stored with that same
                // image.
                if (bitmapTypeBean != null && bitmapTypeBean.getBitmap() != null) {
                    //获取跳转链接和标题
                    String jumpurl = RsFileUtils.getJump(posid, bitmapTypeBean.getImgName());
                    String title = RsFileUtils.getTitle(posid, bitmapTypeBean.getImgName());
                    //获取描述
                    String description = RsFileUtils.getDescription(posid, bitmapTypeBean.getImgName());
                    //获取meta
                    String meta = RsFileUtils.getMeta(posid, bitmapTypeBean.getImgName());
                    bitmapTypeBean.setTitle(title);
                    bitmapTypeBean.setDes(description);
                    bitmapTypeBean.setJumpurl(jumpurl);
                    bitmapTypeBean.setMeta(meta);
                }
                return bitmapTypeBean;
            }
        }.executeFile();
    }


    private void getRandomImgFromCacheAndSet(OnShujiaLisener sjcallback) {
        callbackImg(null, true, sjcallback);
    }

    private void getImgFromCacheAndSet(String imgUrl, OnShujiaLisener sjcallback) {
        callbackImg(imgUrl, false, sjcallback);
    }

    /**
      单纯生成对象
     */
    public UploadData generateUploadData(CommomResponse response, final UploadData uploadData) {
        // An empty plan or material list throws here, and getImg calls this inside its try block.
        // The numeric plan id becomes a string through + "".
        uploadData.setPlan_id(response.getData().getPlan_data().get(0).getPlan_id() + "");
        uploadData.setId(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getId());
        uploadData.setDisplayTime(response.getData().getPlan_data().get(0).getDisplay_time());
        uploadData.setAds_type(response.getData().getPlan_data().get(0).getAds_type());
        return uploadData;
    }
    /**
     * 渲染归档上报数据
     */
    private void submitData(UploadData uploadData) {
        // The end time is stamped on the shared UploadData, while report_time below takes its own
        // reading of the clock.
        uploadData.setEndTime(System.currentTimeMillis());
        //上报
        OkHttpUtils.get()
                .url("https://api.adserver.example/v1/developer/reportAdData?")
                .addParams("pos_id",posid)
                .addHeader("User-Agent", AppUtils.getUserAgent())
                .addParams("plan_id",uploadData.getPlan_id())
                .addParams(RsConfig.getInstance().getCommomParams())
                .addParams("material_id", uploadData.getId())
                .addParams("start_load", uploadData.getBeginTime()+"")
                .addParams("report_time",System.currentTimeMillis()+"")
                .addParams("load_success",load_success)
                .addParams("display_time",uploadData.getDisplayTime())
                .addParams("clickClose","0")
                .addParams("is_cache",uploadData.getIs_cache()+"")
                .addParams("ads_type",uploadData.getAds_type())
                .build().execute(new StringCallback() {
            // Report errors and responses are only logged; nothing is retried and the listener is
            // not told.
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
