/*
 * Provides a RelativeLayout that inflates the "rs_vp" layout and fills its ViewPager with five
 * ImageViews through RsBannerAdapter. It keeps a per-page count of 5 and the index of the selected
 * page. Every constructor runs initView, initCountTimes and initScrollSpeed in that order.
 * initScrollSpeed depends on initView having set mViewPager first. The pager's private scroller is
 * replaced by reflection to change the paging speed.
 */
package com.draravio.ad.adsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.listener.OnTimeCountlisener;
import com.draravio.ad.adsdk.ui.adapter.RsBannerAdapter;
import com.draravio.ad.adsdk.utils.RsUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RsBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private List<ImageView> mImageviewList;
    private RsBannerAdapter mViewPagerAadapter;
    private OnTimeCountlisener mTimecallback;
    private AdTypeInfoBean adTypeInfoBean;
    private AdTypeInfoBean mAdTypeInfoBean;
    private String posid;
    /**
     * Maps page index 0 to 4 to a count, filled by initCountTimes.
     */
    private SparseIntArray mCountTimes=new SparseIntArray();
    /**
     * Updated from onPageSelected whenever the pager settles on a new page.
     */
    private int pageIndex=0;
    private boolean mIsPause = false;
    private boolean mInvokePause = false;
    private Context context;

    public RsBannerView(Context context) {
        super(context);
        this.context=context;
        initView();
        initCountTimes();
        initScrollSpeed();

    }

    public RsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
        initCountTimes();
        initScrollSpeed();

    }

    public RsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
        initCountTimes();
        initScrollSpeed();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookup below searches this view's own children.
        View vp_inflate = LayoutInflater.from(context).inflate(RsUtils.getRrsourceId(context, "layout", "rs_vp"), this, true);
        mViewPager = vp_inflate.findViewById(RsUtils.getRrsourceId(context, "id", "xl_viewpager"));
        mViewPager.addOnPageChangeListener(this);
        
        //创建轮播图片视图
        mImageviewList = new ArrayList<ImageView>();
        // The banner always has exactly five pages, each tagged with its index as an Integer.
        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(context);
            view.setTag(Integer.valueOf(i));

            mImageviewList.add(view);

        }


        //设置viewpager适配器
        // viewpager的适配器，将imagelist传入
        mViewPagerAadapter = new RsBannerAdapter(context, mImageviewList);
        mViewPager.setAdapter(mViewPagerAadapter);
    }

    private void initCountTimes(){
        for (int i = 0; i < 5; i++) {

            // Every page starts with the same count of 5.
            mCountTimes.put(i,5);
        }
    }
    
    /**
     * 设置分页滑动速度
     */
    private void initScrollSpeed() {
        try {
            // Looks up the ViewPager field "mScroller" by name. If the field is not found or
            // cannot be set, the exception is printed and the default scroller stays in place.
            Class<?> clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            Field scrollerFiel = clazz.getDeclaredField("mScroller");
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            scroller.setmDuration(1000);
            scrollerFiel.setAccessible(true);
            scrollerFiel.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        pageIndex=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    
    

}
