package com.tormeren.manhua

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/**
 * Drives the app under Robolectric as Android would: the stand-in server on 18080, activities
 * started from the intents the app sends, the main looper run while background work finishes.
 */
object AppDriver {
    /**
     * Fixed, because the app's host strings point at this port.
     */
    const val PORT = 18080

    /**
     * The stand-in server the app's host strings (stubs/res) point at: one per JVM, so null in a
     * second Robolectric sandbox, whose requests reach the first one's server.
     */
    val server: StubServer? by lazy { try { StubServer.start(PORT) } catch (e: java.io.UncheckedIOException) { null } }

    /** Runs the main looper until [done] holds, waiting for the app's background threads. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The looper runs before every check, so work that is already due counts. A timeout
            // returns false and leaves failing to the caller.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /**
     * As [waitFor], with the main looper's clock following the time that passes, so the app's
     * delayed posts (postDelayed, its 650 ms first loads, the search debounce) run as on a device.
     */
    fun waitLive(timeoutMs: Long = 10000, stepMs: Long = 20, done: () -> Boolean): Boolean =
            waitFor(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs)); done() }

    /**
     * A single thread, so io blocks run one at a time in the order they are submitted.
     */
    private val worker = java.util.concurrent.Executors.newSingleThreadExecutor()

    /** Runs [block] on a worker thread: Room refuses the main thread, which is the test's. */
    fun <T> io(block: () -> T): T = worker.submit(java.util.concurrent.Callable(block)).get()

    /**
     * Waits until SinApp's start-up check has cached the server's version: reads the cache's
     * journal, since opening the cache while the save runs would race with it.
     */
    fun versionCached(): Boolean {
        // In a DiskLruCache journal the "CLEAN <key>" line is written only after the entry is
        // committed.
        val journal = File(RuntimeEnvironment.getApplication().externalCacheDir, "journal")
        return waitFor { journal.exists() && "CLEAN version" in journal.readText() }
    }

    /** Starts the app from its launcher entry, as the home screen does. */
    fun <T : Activity> launch(): ActivityController<T> {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the app declares no launcher entry.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity that [from] asked for last, as the system would. */
    fun <T : Activity> follow(from: Activity): ActivityController<T>? {
        // nextStartedActivity takes the intent off the queue, so each started screen is followed
        // only once.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return start(intent)
    }

    /** Starts the main screen, as the app's intents to MainActivity do. */
    fun main(): MainActivity = start<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).get()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        // Only explicit intents can be started; one with no component fails on the !! here.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The texts a person sees on [activity]'s window. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // Skips hidden views and views clipped entirely off the window, together with
            // everything below them.
            if (!v.isShown || !v.getGlobalVisibleRect(android.graphics.Rect())) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Draws [activity]'s window into target/screens/<name>.png. */
    fun shot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // Drawn at a fixed 1080×1920, whatever size Robolectric's display has.
        val w = 1080; val h = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        // Relative to the working directory, which for the build is the project root.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Checks that [unSubscribe] cancels the work given to [add] and that work added after it runs.
     * It also cancels the app's own requests that earlier tests left running; one that fails just
     * then has nobody left to tell, and RxJava would hand that error to the app's crash handler,
     * which ends the test JVM. Only such undeliverable errors are dropped, and only meanwhile.
     */
    fun assertUnSubscribeCancels(add: (io.reactivex.disposables.Disposable) -> Unit, unSubscribe: () -> Unit) {
        // Any other error is thrown again, so real failures still surface.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { if (it !is io.reactivex.exceptions.UndeliverableException) throw it }
        try {
            // never() keeps the subscription live until it is disposed, so isDisposed can only
            // come from unSubscribe.
            val running = io.reactivex.Flowable.never<Int>().subscribe()
            add(running)
            unSubscribe()
            org.junit.Assert.assertTrue(running.isDisposed)
            val later = io.reactivex.Flowable.never<Int>().subscribe()
            add(later)
            // Proves unSubscribe does not stay in force: work added after it is left running.
            org.junit.Assert.assertFalse(later.isDisposed)
            later.dispose()
            // A condition of false always runs the full 500 ms, while the error handler still
            // drops stray failures.
            waitFor(500) { false } // the cancelled requests' last answers arrive
        } finally {
            // null puts back RxJava's default handling.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null)
        }
    }
}
