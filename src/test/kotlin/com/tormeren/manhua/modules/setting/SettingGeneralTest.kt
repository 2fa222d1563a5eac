/*
 * Checks the general settings screen against Setting, which the test creates anew for every read
 * and write, so each value passes through its storage. The first test stores one value before
 * opening the screen, clicks each switch, and sees both the stored setting and the JPushInterface
 * push state follow. The second picks a home page from the dialog, checks the stored index and
 * label, and opens the main screen to see it start on that page.
 */
package com.tormeren.manhua.modules.setting

import android.app.AlertDialog
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.flyco.tablayout.CommonTabLayout
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingGeneralTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Test
    fun theSwitchesShowAndStoreTheSettingsAndTheNotifySwitchStopsOrResumesPush() {
        // Stored before the screen opens, so the download switch starts checked while the cellular
        // read switch keeps its default of off.
        Setting().cellularDownload = true
        val general = UiSteps.open<SettingGeneralActivity>("sinmh://settingGeneral")
        val notify = general.findViewById<Switch>(R.id.switch_notify)
        val read = general.findViewById<Switch>(R.id.switch_lte_read)
        val download = general.findViewById<Switch>(R.id.switch_lte_download)
        // Order is notify, cellular read, cellular download: notify starts on, and one click turns
        // each of the other two over.
        assertEquals(listOf(true, false, true), listOf(notify, read, download).map { it.isChecked })
        read.performClick()
        download.performClick()
        assertTrue(Setting().cellularRead)
        assertFalse(Setting().cellularDownload)
        val app = RuntimeEnvironment.getApplication()
        // Each notify click flips comicUpdateNotify and the push state together, stopping push
        // when off and resuming it when on. A second click restores both.
        notify.performClick()
        assertFalse(Setting().comicUpdateNotify)
        assertTrue(JPushInterface.isPushStopped(app))
        notify.performClick()
        assertTrue(Setting().comicUpdateNotify)
        assertFalse(JPushInterface.isPushStopped(app))
    }

    @Test
    fun theHomePagePickedIsStoredShownAndTheMainScreenOpensOnIt() {
        val general = UiSteps.open<SettingGeneralActivity>("sinmh://settingGeneral")
        val row = general.findViewById<TextView>(R.id.tv_home_page_value)
        assertEquals("漫画推荐", row.text)
        tap(general, "默认启动页")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(listOf("漫画推荐", "漫画分类", "我的书架", "个人中心"), shadowOf(dialog).items.map { it.toString() })
        // Item 2 is the third entry, "我的书架". The stored value is that index and the stored text is
        // its label.
        shadowOf(dialog).clickOnItem(2)
        // Polls up to 2000 ms until the row shows the picked label, since the row is updated after
        // the dialog click returns.
        AppDriver.waitLive(2000) { row.text == "我的书架" }
        assertEquals(2, Setting().homePageValue)
        assertEquals("我的书架", Setting().homePageText)
        assertEquals("我的书架", row.text)
        // A freshly opened main screen must start on page 2 in both the pager and the tab bar.
        val main = AppDriver.main()
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        assertEquals(2, main.findViewById<CommonTabLayout>(R.id.tab_main).currentTab)
    }
}
