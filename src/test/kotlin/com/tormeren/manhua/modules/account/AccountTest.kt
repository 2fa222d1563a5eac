package com.tormeren.manhua.modules.account

import android.view.View
import android.widget.EditText
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.UiSteps.toast
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        /**
         * Reading the property initializes AppDriver.server once for the class, before any test
         * opens a screen.
         */
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /**
     * Sets each EditText found by resource id to its paired text; an id the activity lacks gives a
     * null view and the setText call throws.
     */
    private fun fill(a: android.app.Activity, vararg values: Pair<Int, String>) =
            values.forEach { (id, text) -> a.findViewById<EditText>(id).setText(text) }

    /**
     * Opens the preferences file in private mode (0) and reads the alias written after a login;
     * null when none was written, as after a refused login.
     */
    private fun alias() = RuntimeEnvironment.getApplication()
            .getSharedPreferences("jpush_stand_in", 0).getString("alias", null)

    /**
     * Reflection on the private field lets the tests see when the key fetch has finished and
     * whether a refusal replaced the key; renaming the field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private fun registerKey(a: RegisterActivity): String? =
            RegisterActivity::class.java.getDeclaredField("mRegisterKey").run { isAccessible = true; get(a) as String? }

    @Test
    fun registerFetchesTheKeyThenRegistersAndLogsTheNewUserIn() {
        val reg = UiSteps.open<RegisterActivity>("sinmh://register")
        // The key must be present before the form is sent, so the test polls until the fetch has
        // stored it.
        assertTrue(AppDriver.waitFor { registerKey(reg) != null })
        // The last six digits of nanoTime give names such as new482913, so repeated runs against
        // the same server do not reuse a taken name.
        val name = "new${System.nanoTime() % 1000000}"
        fill(reg, R.id.et_username to name, R.id.et_password to "secret1", R.id.et_password_confirm to "secret1")
        tap(reg, "注册")
        assertTrue(AppDriver.waitFor { reg.isFinishing })
        assertEquals(name, UserUtils.getUser()!!.username)
        // The new id must be at least 3, above demo's id 1 seen in the login test, and the token
        // must be non-empty.
        assertTrue(UserUtils.userId >= 3 && !UserUtils.getAccessToken().isNullOrEmpty())
        // The alias is sinmh_user_ followed by the user id, the same format the login test checks
        // for id 1.
        assertEquals("sinmh_user_${UserUtils.userId}", alias())
    }

    @Test
    fun aRefusedRegistrationShowsTheServersMessageAndFetchesANewKey() {
        val reg = UiSteps.open<RegisterActivity>("sinmh://register")
        assertTrue(AppDriver.waitFor { registerKey(reg) != null })
        // Kept so that the wait below can tell when a fresh key replaces it after the refusal.
        val used = registerKey(reg)
        // demo already exists on the server, so this registration is refused.
        fill(reg, R.id.et_username to "demo", R.id.et_password to "secret1", R.id.et_password_confirm to "secret1")
        tap(reg, "注册")
        // Waiting on the key change, not the toast, makes sure the refusal has been fully handled
        // before the assertions run.
        assertTrue(AppDriver.waitFor { registerKey(reg) != used })
        assertEquals("用户名已被注册", toast())
        assertFalse(reg.isFinishing)
        // No token means the refusal logged nobody in.
        assertNull(UserUtils.getAccessToken())
    }

    @Test
    fun loginStoresUserAndTokenSetsThePushAliasAndSyncs() {
        val login = UiSteps.open<LoginActivity>("sinmh://login")
        fill(login, R.id.et_username to "demo", R.id.et_password to "demo123")
        tap(login, "登录")
        assertTrue(AppDriver.waitFor { login.isFinishing })
        // demo is user 1 on the server.
        assertEquals(1, UserUtils.userId)
        assertEquals("demo", UserUtils.getUser()!!.username)
        assertFalse(UserUtils.getAccessToken().isNullOrEmpty())
        assertEquals("sinmh_user_1", alias())
        // the sync brings demo's subscription to comic 1 into the local database
        assertTrue(AppDriver.waitFor { Shelf.db { it.getOneByComic(0, 1, 1) } != null })
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val login = UiSteps.open<LoginActivity>("sinmh://login")
        fill(login, R.id.et_username to "demo", R.id.et_password to "wrong-password")
        tap(login, "登录")
        // Polled rather than read once, because the toast only appears after the server has
        // answered.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        assertFalse(login.isFinishing)
        assertNull(UserUtils.getAccessToken())
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyRequest() {
        val login = UiSteps.open<LoginActivity>("sinmh://login")
        // Only the username is filled in; the empty password alone is enough for the form to be
        // refused.
        fill(login, R.id.et_username to "demo")
        tap(login, "登录")
        assertEquals("请输入用户名和密码", toast())
        // The loading view staying GONE shows that no request was started.
        assertEquals(View.GONE, login.findViewById<View>(R.id.pw_loading).visibility)
        val reg = UiSteps.open<RegisterActivity>("sinmh://register")
        assertTrue(AppDriver.waitFor { registerKey(reg) != null })
        val key = registerKey(reg)
        fill(reg, R.id.et_password to "secret1", R.id.et_password_confirm to "secret1")
        tap(reg, "注册")
        assertEquals("请输入用户名和密码", toast())
        assertEquals(View.GONE, reg.findViewById<View>(R.id.pw_loading).visibility)
        // An unchanged key shows no register request was sent, because a sent and refused one
        // fetches a new key, as the refused-registration test checks.
        assertEquals(key, registerKey(reg))
    }
}
