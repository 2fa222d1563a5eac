/*
 * Drives the main screen's fourth tab under Robolectric and checks which block it shows in three
 * cases: a logged-out user, a user whose token the server accepts, and a user whose token it
 * refuses. Each logged-in test stores the token and user id through UserUtils before userTab()
 * opens the screen. It then polls with AppDriver.waitFor rather than asserting at once, because
 * the profile and the logout arrive after the server answers.
 */
package com.tormeren.manhua.modules.main

import android.view.View
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.account.RegisterActivity
import com.tormeren.manhua.modules.download.DownloadIndexActivity
import com.tormeren.manhua.modules.setting.SettingIndexActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {
    companion object {
        /**
         * Reads AppDriver.server once before any test in the class, so the server it holds is in
         * place before a screen is opened.
         */
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /** The main screen with its fourth tab ("我的") tapped. */
    private fun userTab(): MainActivity {
        val main = AppDriver.main()
        UiSteps.tab(main.findViewById<CommonTabLayout>(R.id.tab_main), 3)
        // The predicate is never true, so waitFor just lets 500 ms pass and the tab switch can
        // settle before the pager is checked.
        AppDriver.waitFor(500) { false }
        // Pages count from 0, so index 3 is the fourth tab.
        assertEquals(3, main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_main).currentItem)
        return main
    }

    private fun visible(main: MainActivity, id: Int) = main.findViewById<View>(id).isShown

    @Test
    fun loggedOutItShowsTheLoginBlockAndItsButtonsReachTheirScreens() {
        val main = userTab()
        assertTrue(visible(main, R.id.ll_login) && !visible(main, R.id.ll_user))
        // Each tap is paired with the activity it started, so the list lines up one to one with
        // the four labels. A tap that starts nothing makes nextStartedActivity null, and the `!!`
        // on component then fails the test.
        val reached = listOf("登录", "注册", "离线漫画", "设置").map { text ->
            tap(main, text)
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(LoginActivity::class, RegisterActivity::class, DownloadIndexActivity::class,
                SettingIndexActivity::class).map { it.java.name }, reached)
    }

    @Test
    fun loggedInItShowsTheProfileFromTheServer() {
        UserUtils.setAccessToken("demo-token-1")
        UserUtils.userId = 1
        val main = userTab()
        // The username only appears once the server's profile response has been applied, so the
        // test polls until it reads "demo".
        assertTrue(AppDriver.waitFor { main.findViewById<TextView>(R.id.tv_username).text == "demo" })
        assertTrue(visible(main, R.id.ll_user) && !visible(main, R.id.ll_login))
    }

    @Test
    fun aRefusedTokenLogsTheUserOut() {
        UserUtils.setAccessToken("expired-token")
        UserUtils.userId = 1
        val main = userTab()
        // A refused token is seen first as the stored token turning null. The reset user id of 0
        // and the login block shown again are then checked without further waiting.
        assertTrue(AppDriver.waitFor { UserUtils.getAccessToken() == null })
        assertEquals(0, UserUtils.userId)
        assertTrue(visible(main, R.id.ll_login) && !visible(main, R.id.ll_user))
    }
}
