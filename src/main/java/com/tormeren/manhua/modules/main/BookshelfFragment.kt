/*
 * Hosts a bookshelf screen made of a ViewPager of three child pages tied to a sliding tab strip,
 * with edit and push action icons and the user's avatar. initWidget builds the pager. Selecting a
 * page first hides both icons and clears MainActivity's edit and push flags, then shows the icons
 * that page uses. Icon clicks and hideBottomBar go to whatever the adapter returns for the current
 * position, if it is a SubscriptionFragment or HistoryFragment. changeFragment picks a page by
 * name taken from a path.
 */
package com.tormeren.manhua.modules.main

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tormeren.manhua.adapters.main.BookshelfFragmentAdapter
import com.tormeren.manhua.ext.displayImage
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation


class BookshelfFragment : BaseMainFragment() {
    /**
     * Each getter looks the view up again through requireView, so these are usable only while the
     * fragment's view exists.
     */
    private val viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
    private val sldTabs: com.flyco.tablayout.SlidingTabLayout get() = requireView().findViewById(R.id.sldTabs)
    private val iv_action_edit: View get() = requireView().findViewById(R.id.iv_action_edit)
    private val iv_action_push: View get() = requireView().findViewById(R.id.iv_action_push)
    private val iv_avatar: android.widget.ImageView get() = requireView().findViewById(R.id.iv_avatar)

    private val mTitles = arrayOf("收藏", "历史", "小说")

    private var mFragments = ArrayList<Fragment>()

    /**
     * Positions match pager indexes: subscription is 0, history is 1, story is 2.
     */
    private var mFragmentNames = arrayListOf("subscription", "history", "story")

    /**
     * The third path segment picks the page. For example, "a/b/history" splits into three parts,
     * and "history" gives index 1. An unknown name gives -1 and is ignored. Paths with fewer than
     * three parts, or naming the current page, change nothing.
     */
    fun changeFragment(path: String) {
        var list = path.split("/")
        if (list.size < 3) return
        var fragmentIndex = mFragmentNames.indexOf(list[2])
        if (fragmentIndex == viewPager.currentItem) return
        if (fragmentIndex >= 0) {
            viewPager.currentItem = fragmentIndex
        }
    }

    companion object {
        fun newInstance(): BookshelfFragment {
            return BookshelfFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bookshelf
    }

    override fun onVisible() {
        mActivity?.let {
            StatusBarUtil.setStatusBarText(it, true)
        }
        super.onVisible()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initWidget() {
        super.initWidget()
        initViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViewPager() {
        val fragmentAdapter = BookshelfFragmentAdapter(childFragmentManager)
        // A limit of 3 covers both neighbours of any page, so all three pages stay alive while the
        // user switches between them.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = fragmentAdapter
        sldTabs.setViewPager(viewPager)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only positions 0 and 1 bring icons back; page 2 keeps both hidden. Syncing
            // currentTab keeps the tab strip in step when the page changes in code.
            override fun onPageSelected(position: Int) {
                hideActions()
                when (position) {
                    0 -> {
                        showSubscribeAction()
                    }
                    1 -> {
                        showHistoryAction()
                    }
                }
                sldTabs.currentTab = position
            }
        })
        iv_action_edit.setOnClickListener {
            var fragment = fragmentAdapter.getItem(viewPager.currentItem)
            when (fragment) {
                is SubscriptionFragment -> fragment.toggleEditState()
                is HistoryFragment -> fragment.toggleEditState()
            }
        }

        iv_action_push.setOnClickListener {
            var fragment = fragmentAdapter.getItem(viewPager.currentItem)
            when (fragment) {
                is SubscriptionFragment -> fragment.togglePushState()
                is HistoryFragment -> fragment.togglePushState()
            }
        }

        // The avatar loads only when both a context and a user avatar exist. Otherwise the view is
        // left unchanged. The very large corner radius rounds the image fully.
        var user = UserUtils.getUser()
        var options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .placeholder(R.drawable.sakura_gray)
            .error(R.drawable.img_tips_error_load_error)
            .transform(RoundedCornersTransformation(9999, 0))
        mContext?.let {
            user?.avatar?.let { avatar ->
                it.displayImage(avatar, iv_avatar, options)
            }
        }
    }

    fun showSubscribeAction() {
        iv_action_edit.visibility = View.VISIBLE
        iv_action_push.visibility = View.VISIBLE
    }

    fun showHistoryAction() {
        iv_action_edit.visibility = View.VISIBLE
    }

    /**
     * Casts mContext to MainActivity, so this needs to run inside that activity.
     */
    fun hideActions() {
        (mContext as MainActivity).apply {
            isSubscriptionEdit = false
            isSubscriptionPush = false
        }
        iv_action_edit.visibility = View.GONE
        iv_action_push.visibility = View.GONE
    }

    /**
     * Forwards to updateAction on the current page when it is a subscription or history page;
     * other pages are ignored.
     */
    fun hideBottomBar() {
        var adapter = viewPager.adapter as BookshelfFragmentAdapter
        var fragment = adapter.getItem(viewPager.currentItem)
        when (fragment) {
            is SubscriptionFragment -> fragment.updateAction()
            is HistoryFragment -> fragment.updateAction()
        }
    }
}
