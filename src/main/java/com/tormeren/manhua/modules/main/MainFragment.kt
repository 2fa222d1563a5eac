/*
 * Shows three pages in a pager and keeps a segmented tab strip in step with it in both directions.
 * The pager's page-change listener moves the tab, and the tab's select listener moves the pager.
 * Page 2, the story page, is never kept on screen. Picking it by tab or by page opens an external
 * link and, 100 ms later, sends both widgets back to page 0. changeFragment lets a path pick a
 * page by name. The toolbar's top padding is set to the status bar height on start and whenever
 * the fragment becomes visible.
 */
package com.tormeren.manhua.modules.main

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tormeren.manhua.adapters.main.MainFragmentAdapter
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.widgets.NoScrollViewPager
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.PrefsUtils

class MainFragment : BaseMainFragment() {

    /**
     * Tab titles in page order; index 2 is the story tab that opens a link instead of staying
     * selected.
     */
    private val mTitles = arrayOf("漫画", "游戏", "小说")
    private var mFragments = ArrayList<Fragment>()
    /**
     * Index in this list equals page index; changeFragment looks up the third path segment here.
     */
    private var mFragmentNames = arrayListOf("manhua", "youxi", "xiaoshuo")

    private fun initFragment() {
        mFragments.add(MainManhuaFragment.newInstance())
        mFragments.add(MainGameFragment.newInstance())
        mFragments.add(MainStoryFragment.newInstance())
    }

    /**
     * Splits on "/", so "/main/youxi" gives ["", "main", "youxi"], and segment "youxi" maps to
     * page 1.
     */
    fun changeFragment(path: String) {
        val list = path.split("/")
        if (list.size < 3) {
            return
        }
        // indexOf gives -1 when the name is not in the list.
        val pageIndex = mFragmentNames.indexOf(list[2])

        if (pageIndex == requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem) {
            return // 相同页面，不管
        }

        // Only pages 1 and 2 can be reached this way; -1 and 0 leave the pager alone. Moving to
        // page 2 fires onPageSelected, which opens the story link and resets to 0.
        if (pageIndex > 0) {
            requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = pageIndex
        }
    }


    override fun initWidget() {
        super.initWidget()
        initViewPager()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }



    /**
     * Pushes toolbar content below the status bar; throws if the fragment has no context.
     */
    override fun onVisible() {
        super.onVisible()
        mRootView?.findViewById<FrameLayout>(R.id.fl_main_toolbar)?.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext ?: throw NullPointerException()), 0, 0)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        mRootView?.findViewById<FrameLayout>(R.id.fl_main_toolbar)?.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext ?: throw NullPointerException()), 0, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The when has no branches, so every item goes to the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }

        return super.onOptionsItemSelected(item)
    }



    private fun initViewPager() {
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).apply {
            // A limit of 3 keeps all three pages alive while switching.
            offscreenPageLimit = 3
            adapter = MainFragmentAdapter(childFragmentManager)
        }

        // 填充tab数据
        requireView().findViewById<SegmentTabLayout>(R.id.stlTabs).setTabData(mTitles)

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0

        requireView().findViewById<ImageView>(R.id.action_search).setOnClickListener {
            // Opens the search screen through the app's own URI scheme.
            mContext?.jumpUri("sinmh://search")
        }

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip following the pager.
            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    // 跳转到挂接小说项目
                    val jumpUrl = PrefsUtils.getInstance()?.getString("story_host") ?: "full://https://m.storyhost.example"
                    mContext?.jumpUri(jumpUrl)

                    // The reset is delayed so it runs after this callback returns. Both pager and
                    // tab end on page 0 when the user comes back.
                    AppUtils.runOnUIDelayed({
                        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
                        requireView().findViewById<SegmentTabLayout>(R.id.stlTabs).currentTab = 0
                    }, 100L)

                    return
                } else {
                    requireView().findViewById<SegmentTabLayout>(R.id.stlTabs).currentTab = position
                }
            }
        })

        // 进行tab跳转
        requireView().findViewById<SegmentTabLayout>(R.id.stlTabs).setOnTabSelectListener(object :
            OnTabSelectListener {
            // Setting currentItem below fires onPageSelected, which sets the same tab again, so
            // the two listeners do not loop.
            override fun onTabSelect(position: Int) {
                if (position == 2) {
                    // 跳转到挂接小说项目
                    val jumpUrl = PrefsUtils.getInstance()?.getString("story_host") ?: "full://https://m.storyhost.example"
                    mContext?.jumpUri(jumpUrl)

                    AppUtils.runOnUIDelayed({
                        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
                        requireView().findViewById<SegmentTabLayout>(R.id.stlTabs).currentTab = 0
                    }, 100L)

                    return
                } else {
                    requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = position
                }
            }

            override fun onTabReselect(position: Int) {}
        })


    }


    companion object {

        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }



}
