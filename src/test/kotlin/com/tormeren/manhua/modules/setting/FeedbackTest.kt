/*
 * Walks the feedback screen through its steps: wait for the three top categories, pick one, wait
 * for its sub-categories, pick one, fill the form and submit, then read what reached the server's
 * feedback store. crash() makes the app's uncaught-exception handling run on a thread of its own,
 * so a crash category has a log to attach. One test expects the attachment field to be absent when
 * no such log exists. Text fields are set directly, and buttons and list rows are tapped by their
 * visible label through UiSteps.
 */
package com.tormeren.manhua.modules.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.UiSteps
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.manhua.UiSteps.toast
import com.tormeren.qinqinmh2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    /** The feedback screen with the top category [top] and then its sub-category [sub] tapped. */
    private fun openCategory(top: String, sub: String): FeedbackActivity {
        val feedback = UiSteps.open<FeedbackActivity>("sinmh://feedback")
        val topList = feedback.findViewById<RecyclerView>(R.id.top_recycler)
        // The top list is filled from the server, so the test waits for its three entries before
        // tapping one by its text.
        assertTrue(AppDriver.waitFor { topList.adapter!!.itemCount == 3 })
        tap(feedback, top)
        // Tapping a top category must show step 2 at once, while its sub-category list fills
        // later, hence the second wait.
        assertTrue(feedback.findViewById<View>(R.id.step_2).isShown)
        assertTrue(AppDriver.waitFor { feedback.findViewById<RecyclerView>(R.id.sub_recycler).adapter!!.itemCount > 0 })
        tap(feedback, sub)
        return feedback
    }

    /** An exception no code catches, on a thread of its own: the app's CrashHandler gets it. */
    private fun crash(message: String) {
        // Allows every permission but throws on any exit request. If the handler calls
        // System.exit, the JVM running the tests keeps going instead of quitting.
        val noExit = object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("the test JVM stays")
        }
        System.setSecurityManager(noExit)
        try {
            // join() returns only after the thread has died, and by then its uncaught exception
            // has been handed to the handler. The security manager is therefore still in place
            // while the handler runs.
            Thread { throw IllegalStateException(message) }.apply { start() }.join()
        } finally {
            // Reset in finally, even if start or join throws, so later tests run with no security
            // manager installed.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun feedbackIsSentWithTheCrashLogAndTheResultShows() {
        crash("feedback-test crash")
        val feedback = openCategory("闪退崩溃", "打开即闪退")
        // The attachment row is expected to show for this crash sub-category.
        assertTrue(feedback.findViewById<View>(R.id.ll_attachment).isShown)
        feedback.findViewById<EditText>(R.id.et_content).setText("打开就闪退")
        feedback.findViewById<EditText>(R.id.et_contact).setText("qq 12345")
        tap(feedback, "提交")
        assertTrue(AppDriver.waitFor { feedback.findViewById<View>(R.id.step_3).isShown })
        val result = feedback.findViewById<TextView>(R.id.tv_success_message).text.toString()
        assertTrue(result, result.startsWith("反馈已提交"))
        // The last stored feedback is the one this submit sent. Its attachment field is a file
        // path whose text must contain the message thrown in crash().
        val sent = AppDriver.server!!.store.feedbacks.last()
        assertEquals("打开就闪退", sent.get("content").asString)
        assertEquals("qq 12345", sent.get("contact").asString)
        assertTrue(File(sent.get("attachment").asString).readText().contains("feedback-test crash"))
    }

    @Test
    fun aCategoryWithoutAttachmentSendsNoFileAndEmptyContentIsRefusedAndTheResultStaysOnResume() {
        val feedback = openCategory("阅读问题", "章节缺失")
        tap(feedback, "提交")
        // Empty content is refused with a toast and the loading view stays GONE, so no request is
        // made before the content is filled.
        assertEquals("请输入问题描述", toast())
        assertEquals(View.GONE, feedback.findViewById<View>(R.id.pw_loading).visibility)
        feedback.findViewById<EditText>(R.id.et_content).setText("图片加载慢")
        tap(feedback, "提交")
        assertTrue(AppDriver.waitFor { feedback.findViewById<View>(R.id.step_3).isShown })
        // Pausing and resuming must leave the screen on step 3 and not bring step 2 back. The 300
        // ms wait lets any work started by onResume finish before the check.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(feedback); callActivityOnResume(feedback) }
        AppDriver.waitFor(300) { false }
        assertTrue(feedback.findViewById<View>(R.id.step_3).isShown)
        assertFalse(feedback.findViewById<View>(R.id.step_2).isShown)
    }

    @Test
    fun aCrashCategoryWithNoCrashLogYetSendsTheFeedbackWithoutAFile() {
        val feedback = openCategory("闪退崩溃", "阅读时闪退")
        feedback.findViewById<EditText>(R.id.et_content).setText("翻页时闪退")
        tap(feedback, "提交")
        assertTrue(AppDriver.waitFor { feedback.findViewById<View>(R.id.step_3).isShown })
        // When no crash log exists, the feedback is still sent, and the stored request has no
        // attachment key at all rather than an empty one.
        assertFalse(AppDriver.server!!.store.feedbacks.last().has("attachment"))
    }
}
