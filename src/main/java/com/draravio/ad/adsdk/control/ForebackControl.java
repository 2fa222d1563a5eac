/*
 * Reshows the splash screen when the app returns to the foreground after enough time in the
 * background. One shared instance keeps the position id and layout bean given to init and
 * registers itself with Foreback. Each background event records the current time, and the next
 * foreground event compares the time then against that record.
 */
package com.draravio.ad.adsdk.control;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.draravio.ad.adsdk.bean.SplashLayoutParamsBean;
import com.draravio.ad.adsdk.ui.activity.RsSplashActivity;
import com.draravio.ad.adsdk.utils.DateUtils;
import com.draravio.ad.adsdk.utils.Foreback;
import com.draravio.ad.adsdk.utils.RsLogUtils;

public class ForebackControl implements Foreback.Listener {
    private static ForebackControl mInstance;
    private  String posid;
    private  SplashLayoutParamsBean splashLayoutParamsBean;
    /**
     * A value of 0 means no background event has been seen yet, which blocks the reshow on the
     * first foreground event.
     */
    private  long time=0;

    public static ForebackControl getInstance() {
        if(mInstance==null) {
            synchronized (ForebackControl.class) {
                if(mInstance==null){
                    mInstance=new ForebackControl();
                }
            }
        }

        return mInstance;
    }

    public void init(Application application, String posid,
                     SplashLayoutParamsBean splashLayoutParamsBean){
        this.posid=posid;
        this.splashLayoutParamsBean=splashLayoutParamsBean;
        Foreback.init(application);
        Foreback.registerListener( this);

    }
    public void unRegister(){
        Foreback.unregisterListener(this);
    }


    // Shows the splash again when returning after a long enough time in the background
    @Override
    public void onApplicationEnterForeground(Activity activity) {
        Log.i("draravio","onApplicationEnterForeground--nowtime:"+ Long.valueOf(DateUtils.getTime())+"------time : "+time);
        Log.i("draravio","dtime:"+( Long.valueOf(DateUtils.getTime())-time));
        // The gap must exceed 5 in the units DateUtils.getTime returns. time is not reset here, so
        // it changes only at the next background event.
        if((Long.valueOf(DateUtils.getTime())-time)>5&&time!=0){
            RsSplashActivity.startSplashActivityForResult(posid,activity,splashLayoutParamsBean);
        }

    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        time= Long.valueOf(DateUtils.getTime());
        Log.i("draravio","onApplicationEnterBackground--time : "+time);
        RsLogUtils.i("background");
    }

}
