package com.tormeren.manhua.modules

import android.content.pm.PackageManager
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tormeren.manhua.adapters.main.MainAdapter
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.entities.TabEntity
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.modules.base.BaseActivity
import com.tormeren.manhua.modules.main.BookshelfFragment
import com.tormeren.manhua.modules.main.MainFragment
import com.tormeren.manhua.widgets.NoScrollViewPager
import com.tormeren.manhua.widgets.StatusBarUtil
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.PrefsUtils
import com.tormeren.utils.base.SettingUtils

/**
 * The main shell: the four pages of MainAdapter (home, category, bookshelf, user) under a bottom
 * tab bar, opening on the start page picked in the general settings. It also holds the bookshelf's edit and push modes, which its fragments read and set.
 */
class MainActivity : BaseActivity() {

    /**
     * Plain fields, read and set by the bookshelf fragments; they are not saved, so re-creating
     * the activity resets both to false.
     */
    var isSubscriptionEdit = false
    var isSubscriptionPush = false

    /**
     * Route names of the pages, in page order: "main/bookshelf/history" opens page 2, whose
     * fragment then reads the third segment.
     */
    private val mPageNames = arrayListOf("main", "category", "bookshelf", "user")
    private var mAdapter: MainAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparent(this)
    }

    override fun initWidget() {
        val adapter = MainAdapter(supportFragmentManager)
        mAdapter = adapter
        val viewPager = findViewById<NoScrollViewPager>(R.id.vp_main)
        val tabs = findViewById<CommonTabLayout>(R.id.tab_main)
        // Keeps every other page alive (3 of 4), so switching tabs does not re-create fragments or
        // lose their state.
        viewPager.offscreenPageLimit = adapter.count - 1
        viewPager.adapter = adapter
        val tabEntities: ArrayList<CustomTabEntity> = arrayListOf()
        // One tab per page, in page order, so tab positions and page indexes are the same numbers.
        for (i in 0 until adapter.count) {
            tabEntities.add(TabEntity(adapter.getPageTitle(i).toString(), 0, 0))
        }
        tabs.setTabData(tabEntities)
        // The tab listener moves the pager and the page listener below moves the tab, which keeps
        // the two in step whichever is touched.
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.currentTab = position
            }
        })
        // homePageValue is used as a page index, so it must stay in the order of MainAdapter and
        // mPageNames.
        viewPager.currentItem = Setting().homePageValue
    }

    /**
     * Offers the version that SinApp's start-up check cached when it is newer than this build,
     * unless the user skipped that version; a build below the version's minimum must upgrade.
     */
    override fun initData() {
        // Nothing cached (the check has not finished or failed) means no dialog this time.
        val version = SettingUtils.getVersionFromCache() ?: return
        val versionCode = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode
        // Example: build 5 with minimum 6 is forced; build 6 with minimum 6 and newest 8 is only
        // offered.
        val force = versionCode < version.minimum
        if (versionCode < version.version_code &&
                (force || PrefsUtils.getInstance()?.getInt("skip_version") != version.version_code)) {
            SettingUtils.showUpgradeDialog(this, version, force)
        }
    }

    /** fragment_user's android:onClick handlers, which Android looks up on the hosting activity. */
    fun onLogin(view: View?) = jumpUri("sinmh://login")

    fun onRegister(view: View?) = jumpUri("sinmh://register")

    fun onDownload(view: View?) = jumpUri("sinmh://downloadIndex")

    fun onSetting(view: View?) = jumpUri("sinmh://setting")

    /**
     * Opens the page named by the second segment of path ("main/<page>/...") and passes the path
     * on to the home and bookshelf pages, which switch their own tabs by the third segment.
     */
    fun changeFragment(path: String) {
        val list = path.split("/")
        // A path with no page segment, such as "main", changes nothing.
        if (list.size < 2) return
        val index = mPageNames.indexOf(list[1])
        // Unknown page names are ignored rather than moving the pager.
        if (index < 0) return
        findViewById<NoScrollViewPager>(R.id.vp_main).currentItem = index
        // Only these two pages read the rest of the path; the others just get shown.
        when (val fragment = mAdapter?.getItem(index)) {
            is MainFragment -> fragment.changeFragment(path)
            is BookshelfFragment -> fragment.changeFragment(path)
        }
    }
}
