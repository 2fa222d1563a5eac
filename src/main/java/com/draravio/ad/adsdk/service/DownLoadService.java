/*
 * Downloads a list of image URLs one after another into a per-name cache, as a started Android
 * service. onStartCommand takes a file name and a URL list from the intent and stores them in
 * fields. saveKPImages then makes sure the image directory exists and starts the chain.
 * startDownload fetches the entry at indexDown, then lowers the index and calls itself again from
 * the callback, so only one request runs at a time. The service stops itself once the index drops
 * below zero.
 */
package com.draravio.ad.adsdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.RsFileUtils;
import com.draravio.ad.adsdk.utils.RsLogUtils;
import com.tanwan.httplibs.OkHttpUtils;
import com.tanwan.httplibs.callback.BitmapCallback;
import okhttp3.Call;

import java.io.File;
import java.util.List;

public class DownLoadService extends Service {
    /**
     * URLs from the "list" extra; each new start command replaces them, along with fileName.
     */
    private List<String> imgList;
    /**
     * Position of the next URL to fetch, shared with the asynchronous callbacks; only one request
     * is in flight, so they do not race on it.
     */
    private int indexDown=0;
    private String fileName;

    
    
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        
        // A null intent, which the system can deliver when it re-creates a sticky service, leaves
        // the previous fields untouched and starts nothing.
        if (intent!=null){
        fileName = intent.getStringExtra("fileName");
        imgList = intent.getStringArrayListExtra("list");
        saveKPImages();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void saveKPImages() {
        if (imgList==null||fileName==null){
            RsLogUtils.e("DownLoadService:the data is null");
            return;
        }
       
        // Walks the list backwards from the last entry down to index 0.
        indexDown=imgList.size()-1;
        
        // The path is external storage, then the app package, then fileName, then img; for
        // fileName "12" this gives "<storage>/<package>/12/img/". The result of mkdirs is not
        // checked.
        File file = new File(Environment.getExternalStorageDirectory()  + "/" + AppUtils.getApkPkg(RsConfig.getInstance().application)+ "/" + fileName + "/img/");
        if (!file.exists()) {
            file.mkdirs();
        }
        startDownload();
    }

   

    
     private void startDownload() {
         try {
             // Stops the service once the index passes 0 or the list is empty; with 4 URLs,
             // indices 3, 2, 1 and 0 are fetched.
             if (imgList.size()==0||indexDown<0) {
                 stopSelf();
                 return;
             }
             final String imgUrl=imgList.get(indexDown).toString();
             // Images already stored under fileName are skipped without a network request.
             if (!RsFileUtils.imageIsExist(fileName,imgUrl)) {
                   OkHttpUtils.get().url(imgList.get(indexDown).toString()).build().execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            RsLogUtils.e("startDownload onError:"+e.getMessage());
                            // Removes anything stored for this URL and still moves on, so one
                            // failed image does not stop the remaining ones.
                            RsFileUtils.deleteImg(fileName, imgUrl);
                            indexDown--;
                            startDownload();
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            RsFileUtils.putImageToCache(fileName,response,imgUrl);
                            indexDown--;
                            startDownload();
                        }
                    });

             } else {
                 // A cached entry advances synchronously, so a run of cached URLs recurses once
                 // per entry before any request is made.
                 indexDown--;
                 startDownload();
             }
         }catch (Exception e){
             RsLogUtils.e("DownloadService:"+e.getMessage());
             e.printStackTrace();
         }

    }

}
