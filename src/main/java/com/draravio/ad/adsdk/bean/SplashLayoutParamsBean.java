/*
 * Carries splash-screen layout settings as a Parcelable so they can cross component boundaries: a
 * code, bar and title colours, a back resource, a bottom background, and a bottom image given as
 * either a resource id or a Uri. writeToParcel and CREATOR.createFromParcel handle the seven
 * values in one fixed order, so the two must always change together.
 */
package com.draravio.ad.adsdk.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SplashLayoutParamsBean implements Parcelable {


    private int code;

    private int barColor;
    private int titleColor;
    private int backRes;

    public Uri getUri() {
        return uri;
    }

    // The bottom image is either a Uri or a resource; setting one clears the other
    public void setUri(Uri uri) {
        this.uri = uri;
        this.bottomImgRes=0;
    }

    private Uri uri;


    public int getBottomBackground() {
        return bottomBackground;
    }

    public void setBottomBackground(int bottomBackground) {
        this.bottomBackground = bottomBackground;
    }

    private int bottomImgRes;
    private int bottomBackground;

    public int getBottomImgRes() {
        return bottomImgRes;
    }

    public void setBottomImgRes(int bottomImgRes) {
        this.bottomImgRes = bottomImgRes;
        this.uri=null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackRes() {
        return backRes;
    }

    public void setBackRes(int backRes) {
        this.backRes = backRes;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is code, barColor, titleColor, backRes, bottomImgRes, bottomBackground, uri.
        // createFromParcel reads them back in exactly this sequence, so reordering either side
        // makes every later field receive the wrong value.
        dest.writeInt(this.code);
        dest.writeInt(this.barColor);
        dest.writeInt(this.titleColor);
        dest.writeInt(this.backRes);
        dest.writeInt(this.bottomImgRes);
        dest.writeInt(this.bottomBackground);
        // The Uri goes last through writeParcelable, so a null uri is carried too and read back as
        // null.
        dest.writeParcelable(this.uri, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled values is a file descriptor.
        return 0;
    }



    public static final Creator<SplashLayoutParamsBean> CREATOR = new Creator<SplashLayoutParamsBean>() {
        @Override
        public SplashLayoutParamsBean createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setUri and setBottomImgRes, so
            // restoring one does not zero or null the other.
            SplashLayoutParamsBean splashLayoutParamsBean = new SplashLayoutParamsBean();
            splashLayoutParamsBean.code = source.readInt();
            splashLayoutParamsBean.barColor = source.readInt();
            splashLayoutParamsBean.titleColor = source.readInt();
            splashLayoutParamsBean.backRes = source.readInt();
            splashLayoutParamsBean.bottomImgRes = source.readInt();
            splashLayoutParamsBean.bottomBackground = source.readInt();
            splashLayoutParamsBean.uri = source.readParcelable(Uri.class.getClassLoader());
            return splashLayoutParamsBean;
        }

        @Override
        public SplashLayoutParamsBean[] newArray(int size) {
            return new SplashLayoutParamsBean[size];
        }
    };
}
