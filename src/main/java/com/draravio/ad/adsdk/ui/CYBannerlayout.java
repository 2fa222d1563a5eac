/*
 * Banner variant that passes both constructors straight to BannerLayout and only overrides
 * getTimer, which returns 15.
 */
package com.draravio.ad.adsdk.ui;

import android.app.Activity;

import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.ui.base.BannerLayout;

public class CYBannerlayout extends BannerLayout {
	
	public CYBannerlayout(Activity activity, AdTypeInfoBean adTypeInfoBean) {
        super(activity, adTypeInfoBean);
    }
	
	public CYBannerlayout(Activity activity, AdTypeInfoBean adTypeInfoBean, int style) {
        super(activity, adTypeInfoBean, style);
    }
    
    @Override
    protected int getTimer(){
    	return 15;
    };
    
}
