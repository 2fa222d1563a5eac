/*
 * A one-second tick, posted on the main looper, drives the pager. Each tick counts a second for
 * the current page, and once the count reaches that page's time it moves to the next page and
 * resets the count. Page times reach mCountTimes from the adapter through the onTimesUp callback.
 * The tick starts in the constructor and reposts itself until releaseTimer removes it.
 */
package com.draravio.ad.adsdk.ui.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.draravio.ad.adsdk.bean.AdTypeInfoBean;
import com.draravio.ad.adsdk.listener.OnTimeCountlisener;
import com.draravio.ad.adsdk.ui.activity.RsWebviewActivity;
import com.draravio.ad.adsdk.ui.adapter.AdViewPagerAdapter;
import com.draravio.ad.adsdk.utils.RsUtils;

/**
 * 轮播广告：ViewPager 的每页显示它的 display_time 秒（没有时用 getTimer()）后翻到下一页，
 * 点击打开落地页。生命周期暂停和手动暂停分开记，任一暂停时不翻页。
 */
public abstract class BannerLayout extends RelativeLayout {
    protected Activity mActivity;
    private ViewPager mViewPager;
    private AdViewPagerAdapter mAdapter;
    /**
     * Maps the code the adapter reports to that page's seconds; the tick looks entries up by the
     * pager's current index, and missing keys fall back to getTimer().
     */
    private SparseIntArray mCountTimes = new SparseIntArray();
    private int mSeconds;
    private boolean mIsPause;
    private boolean mInvokePause;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int current = mViewPager.getCurrentItem();
            // The increment runs only when both pause flags are clear, because && short-circuits.
            // With a page time of 3, unpaused ticks take mSeconds to 1, 2, then 3, and 3 >= 3
            // moves to the next page.
            if (!mIsPause && !mInvokePause && ++mSeconds >= mCountTimes.get(current, getTimer())) {
                mSeconds = 0;
                // Modulo wraps the last page back to the first: with 3 pages, item 2 goes to 0.
                // The adapter must report at least one page here.
                mViewPager.setCurrentItem((current + 1) % mAdapter.getCount());
            }
            // Reposts every second whether or not it advanced, so pausing only stops the counting,
            // not the loop.
            mHandler.postDelayed(this, 1000);
        }
    };

    public BannerLayout(Activity activity, AdTypeInfoBean adTypeInfoBean) {
        // Passes -1 as bannerHeight when none is given; the adapter receives it unchanged.
        this(activity, adTypeInfoBean, -1);
    }

    public BannerLayout(Activity activity, AdTypeInfoBean adTypeInfoBean, int bannerHeight) {
        super(activity);
        mActivity = activity;
        View root = LayoutInflater.from(activity).inflate(RsUtils.getRrsourceId(activity, "layout", "rs_vp"), this, true);
        mViewPager = root.findViewById(RsUtils.getRrsourceId(activity, "id", "xl_viewpager"));
        mAdapter = new AdViewPagerAdapter(activity, adTypeInfoBean, bannerHeight, this, new OnTimeCountlisener() {
            @Override
            public void onTimesUp(int code, int time) {
                mCountTimes.put(code, time);
            }
        }, new AdViewPagerAdapter.onItemClickListener() {
            @Override
            public void setItemClickListener(String uri) {
                RsWebviewActivity.startAct(mActivity, uri);
            }
        });
        mViewPager.setAdapter(mAdapter);
        // The first tick comes one second after construction.
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * 每页默认显示的秒数
     */
    protected abstract int getTimer();

    /**
     * Removes pending ticks; nothing in this class posts the tick again, so the banner stops
     * turning for good.
     */
    public void releaseTimer() {
        mHandler.removeCallbacks(mTick);
    }

    public void onPause() {
        // Lifecycle pause and manual pause are separate flags, so onResume does not undo
        // invokePauseManually, and the reverse holds too.
        mIsPause = true;
    }

    public void onResume() {
        mIsPause = false;
    }

    public void invokePauseManually() {
        mInvokePause = true;
    }

    public void invokeResumeManually() {
        mInvokePause = false;
    }
}
