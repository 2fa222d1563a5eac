/*
 * Exercises the settings index screen. It covers the upgrade offer built from the version cached
 * at start-up, the download with its progress dialog, the install intent that follows, the login
 * and logout buttons that track UserUtils, and the rows that open other screens. Two tests reach
 * past the UI: one reads the cached version 100 times while counting this process's open file
 * descriptors, and the other passes SettingUtils' subscribe and unsubscribe functions to a shared
 * AppDriver check. Screens are opened by their app links, and started intents are read from
 * Robolectric's shadows.
 */
package com.tormeren.manhua.modules.setting

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.web.H5Activity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.SettingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingIndexTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Test
    fun theUpgradeIsOfferedDownloadedWithProgressAndHandedToTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        // SinApp's start-up check caches the server's version, which the screen shows
        assertTrue(AppDriver.versionCached())
        assertTrue(SettingUtils.getVersionFromCache() != null)
        val setting = UiSteps.open<SettingIndexActivity>("sinmh://setting")
        // The version label and the red dot both come from the cached version, so they are right
        // as soon as the screen opens, before any tap.
        assertEquals("1.1.0", setting.findViewById<TextView>(R.id.tv_upgrade_info).text)
        assertEquals(View.VISIBLE, setting.findViewById<View>(R.id.iv_upgrade_dot).visibility)
        tap(setting, "检查更新")
        // The offer dialog appears only after the check started by the tap, so the test polls for
        // a showing AlertDialog.
        assertTrue(AppDriver.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("已有新版本", shadowOf(offer).title)
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting the offer must make a ProgressDialog the latest dialog while the package
        // downloads.
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog() is ProgressDialog })
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // A started activity on the application marks the end of the download. By then the
        // progress dialog must read 100.
        assertTrue(AppDriver.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(100, progress.progress)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over as a content URI under the app's FileProvider authority, with
        // read permission granted so the installer can open it.
        assertEquals("com.tormeren.qinqinmh2.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("qinqinmh2-1.1.0.apk", install.data!!.lastPathSegment)
        // The file is looked up by name anywhere under the external files directory. It must hold
        // 64 * 1024 = 65536 bytes.
        val file = app.getExternalFilesDir(null)!!.walk().first { it.name == "qinqinmh2-1.1.0.apk" }
        assertEquals(64 * 1024L, file.length())
        assertTrue(file.readText().startsWith("stand-in upgrade package qinqinmh2-1.1.0.apk"))
    }

    @Test
    fun logoutAndLoginFollowTheStoredUser() {
        UserUtils.setAccessToken("demo-token-1")
        UserUtils.userId = 1
        val setting = UiSteps.open<SettingIndexActivity>("sinmh://setting")
        // With a token and user id stored, only the logout button shows. Logging out clears the
        // token and swaps which button is visible.
        assertEquals(View.GONE, setting.findViewById<View>(R.id.btn_login).visibility)
        setting.findViewById<View>(R.id.btn_logout).performClick()
        assertNull(UserUtils.getAccessToken())
        assertEquals(View.GONE, setting.findViewById<View>(R.id.btn_logout).visibility)
        setting.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }

    @Test
    fun itLinksToGeneralSettingsFeedbackAndAbout() {
        val setting = UiSteps.open<SettingIndexActivity>("sinmh://setting")
        tap(setting, "通用设置")
        assertEquals(SettingGeneralActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        // Both rows open H5Activity, and only the "uri" extra tells the two pages apart.
        for ((row, page) in listOf("意见反馈" to "feedback.html", "关于我们" to "about.html")) {
            tap(setting, row)
            val next = shadowOf(setting).nextStartedActivity
            assertEquals(H5Activity::class.java.name, next.component!!.className)
            assertEquals(page, next.getStringExtra("uri"))
        }
    }

    @Test
    fun theCachedVersionIsReadAgainAndAgainWithoutKeepingFilesOpen() {
        assertTrue(AppDriver.versionCached())
        // Counts the entries of /proc/self/fd, one per descriptor this process has open. This only
        // works where that directory exists, as on Linux.
        fun openFiles() = java.io.File("/proc/self/fd").list()!!.size
        val before = openFiles()
        repeat(100) { assertEquals(2, SettingUtils.getVersionFromCache()?.version_code) }
        // Up to 9 new descriptors are tolerated for unrelated activity. A leak of one per read
        // would add about 100.
        assertTrue("${openFiles() - before} more files open", openFiles() - before < 10)
    }

    @Test
    fun unSubscribeCancelsTheSettingsWorkAndLaterWorkStillRuns() {
        // The shared check receives the add and unsubscribe functions. It asserts that
        // unsubscribing cancels what was added, while work added afterwards still runs.
        AppDriver.assertUnSubscribeCancels(SettingUtils::addSubscribe, SettingUtils::unSubscribe)
    }
}
