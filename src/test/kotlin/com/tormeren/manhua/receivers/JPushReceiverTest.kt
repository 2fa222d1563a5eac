/*
 * Sends the broadcasts the push library would deliver to the app's receiver and checks two things.
 * Opening a notification whose extra JSON holds comic_id starts the comic screen, and
 * registration, custom messages and received notifications are logged under the tag
 * SinmhJPushReceiver. push() builds every intent the same way: the action and extra keys get the
 * library's "cn.jpush.android." prefix, and the intent is limited to this app's package with the
 * package name as its category.
 */
package com.tormeren.manhua.receivers

import android.content.Intent
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.modules.comic.ComicViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** What the push service broadcasts to the app's receiver. */
    private fun push(action: String, vararg extras: Pair<String, String>) {
        // setPackage limits delivery to receivers in this app. The category is the package name as
        // well.
        val intent = Intent("cn.jpush.android.intent.$action").setPackage(app.packageName).addCategory(app.packageName)
        extras.forEach { (k, v) -> intent.putExtra("cn.jpush.android.$k", v) }
        app.sendBroadcast(intent)
        // The predicate is always false, so every push waits the full 200 ms for the broadcast to
        // be handled.
        AppDriver.waitFor(200) { false }
    }

    @Test
    fun anOpenedNotificationWithAComicIdOpensThatComic() {
        // comic_id 3 becomes the path extra "comic/3" on the started comic screen.
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application, not
        // from an activity.
        push("NOTIFICATION_OPENED", "EXTRA" to """{"comic_id":3}""")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComicViewActivity::class.java.name, started.component!!.className)
        assertEquals("comic/3", started.getStringExtra("path"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // An empty JSON object names no comic, so nothing is started.
        push("NOTIFICATION_OPENED", "EXTRA" to "{}")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registrationAndMessagesAreLogged() {
        push("REGISTRATION")
        push("MESSAGE_RECEIVED")
        push("NOTIFICATION_RECEIVED", "NOTIFICATION_CONTENT_TITLE" to "更新", "ALERT" to "第3话", "EXTRA" to """{"comic_id":3}""")
        val logged = ShadowLog.getLogsForTag("SinmhJPushReceiver").map { it.msg }
        // A received notification logs its title, message and extras as separate lines; the title
        // line begins with a space.
        assertEquals(listOf("JPush 用户注册成功", "接受到推送下来的自定义消息", "接受到推送下来的通知", " title : 更新",
                "message : 第3话", """extras : {"comic_id":3}"""), logged)
    }

    @Test
    fun aNotificationWithoutTitleOrPayloadIsLoggedAndOpensNothing() {
        push("NOTIFICATION_RECEIVED", "ALERT" to "第4话")
        val logged = ShadowLog.getLogsForTag("SinmhJPushReceiver").map { it.msg }
        // A missing title and a missing extra are logged as the text "null". Only the last three
        // lines are compared.
        assertEquals(listOf(" title : null", "message : 第4话", "extras : null"), logged.takeLast(3))
        push("NOTIFICATION_OPENED", "ALERT" to "第4话")
        // Opening a notification that has no extra starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
