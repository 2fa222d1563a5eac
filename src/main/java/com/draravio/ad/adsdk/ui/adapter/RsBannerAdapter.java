/*
 * Backs a ViewPager with a list of ImageViews that the caller supplies, adding and removing those
 * same views as pages come and go. setImg reads a cached disk bitmap off the main thread, either a
 * random one or the one for a given image URL. It then attaches the title and jump URL stored
 * under that image's file name, keyed by mPosid. generateUploadData fills report fields from a
 * server response.
 */
package com.draravio.ad.adsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draravio.ad.adsdk.bean.BitmapTypeBean;
import com.draravio.ad.adsdk.bean.CommomResponse;
import com.draravio.ad.adsdk.bean.UploadData;
import com.draravio.ad.adsdk.utils.RsFileAsyncUtil;
import com.draravio.ad.adsdk.utils.RsFileUtils;

import java.util.List;

public class RsBannerAdapter extends PagerAdapter {
    private Context mActivity;
    private List<ImageView> mViewList;
    private String mPosid;

    public RsBannerAdapter(Context activity, List<ImageView> viewList) {
        mActivity = activity;
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the ViewPager never asks instantiateItem for a
        // position.
        if (mViewList!=null&&mViewList.size()>0){
            return mViewList.size();
        }else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The views belong to the caller's list and are only detached here, so they can be added
        // again later.
        container.removeView(mViewList.get(position));
    }

    private void getRandomImgFromCacheAndSet(ImageView imageView, UploadData uploadData) {
        // A null URL with the random flag set makes setImg pick any cached bitmap for mPosid.
        setImg(imageView, null, true, uploadData);
    }


    /**
     * 统计用发送参数载体
     */
    public UploadData generateUploadData(CommomResponse response, UploadData uploadData) {
        // Uses only the first plan and its first material, and returns the same UploadData it was
        // given.
        uploadData.setPlan_id(response.getData().getPlan_data().get(0).getPlan_id() + "");
        uploadData.setId(response.getData().getPlan_data().get(0).getMaterial_list().get(0).getId());
        uploadData.setDisplayTime(response.getData().getPlan_data().get(0).getDisplay_time());
        return uploadData;
    }

    private void setImg(final ImageView view, final String imgUrl, final boolean isRandomImg, final UploadData uploadData) {
        new RsFileAsyncUtil<BitmapTypeBean>() {
            @Override
            public BitmapTypeBean onsBackGround() {
                BitmapTypeBean bitmapTypeBean = null;
                if (isRandomImg) {
                    bitmapTypeBean = RsFileUtils.getDiskRandomBitmap(mPosid);
                } else {
                    bitmapTypeBean = RsFileUtils.getDiskBitmap(mPosid, imgUrl);
                }
                // The title and jump URL are looked up by the stored image name only when a bitmap
                // was actually read; otherwise the bean is returned unchanged, even when it is
                // null.
                if (bitmapTypeBean != null && bitmapTypeBean.getBitmap() != null) {
                    String imgName = bitmapTypeBean.getImgName();
                    String jumpUrl = RsFileUtils.getJump(mPosid, imgName);
                    String title = RsFileUtils.getTitle(mPosid, imgName);
                    bitmapTypeBean.setTitle(title);
                    bitmapTypeBean.setJumpurl(jumpUrl);
                }
                return bitmapTypeBean;
            }

            @Override
            public void onsPostExecute(BitmapTypeBean bitmap) {
            }
        }.executeFile();
    }


}
