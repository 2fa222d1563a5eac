package com.tormeren.manhua.modules.download

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterCategory
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.rx.handleResult
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/** What the download tests share: the app's database off the main thread, screens, taps, stored downloads. */
object Offline {
    private val worker = Executors.newSingleThreadExecutor()
    private val api get() = SinApp.instance.appComponent.retrofitHelper
    val db get() = AppUtils.database

    /** Runs [block] on a worker thread: Room refuses the main thread, which is the test's. */
    fun <T> io(block: () -> T): T = worker.submit(java.util.concurrent.Callable(block)).get()

    /** The database holds rows of earlier tests in this JVM: each test starts from an empty one. */
    fun clear() = io { db.clearAllTables() }

    /** AppDriver.waitFor with the main looper's clock run along, so the app's postDelayed work comes due. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) =
            AppDriver.waitFor(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    fun login() {
        val user = api.login(mapOf("username" to "demo", "password" to "demo123")).compose(handleResult()).blockingFirst()
        UserUtils.login(user)
    }

    /** Opens [link] as the app's screens do (jumpUri from a running activity) and starts what it asked for. */
    fun <T : Activity> open(link: String): T {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        from.jumpUri(link)
        return AppDriver.follow<T>(from)!!.get()
    }

    /** Where a person taps the shown text [text]: the nearest clickable view holding its last match (a group's header names a chapter too). */
    fun row(activity: Activity, text: String): View {
        var found: View? = null
        fun find(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.toString() == text) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(activity.window.decorView)
        var v: View = found ?: throw AssertionError("no \"$text\" in ${AppDriver.texts(activity)}")
        while (!v.hasOnClickListeners()) v = v.parent as View
        return v
    }

    fun tap(activity: Activity, text: String) {
        row(activity, text).performClick()
        waitFor(300) { false }
    }

    fun chapter(id: Int): Chapter? = io { db.chapterDao().getOne(id) }

    /**
     * Stores comic [comicId] as the app leaves it: its groups and the chapters of [statuses] with
     * those states, the done ones (1) with their pages in files under FileUtils' chapter path.
     */
    fun store(comicId: Int, statuses: Map<Int, Int>): Comic = io {
        val comic = api.getComic(mapOf("id" to "$comicId")).compose(handleResult()).blockingFirst()
        for (group in comic.chapterGroup!!) {
            db.chapterCategoryDao().insertOne(ChapterCategory(group.category.id).fromChapterCategory(group.category))
            for (c in group.chapters) {
                val row = Chapter(c.id).fromChapter(c)
                row.status = statuses[c.id] ?: continue
                if (row.status == 1) {
                    row.path = FileUtils.getChapterPath(c.id)
                    FileUtils.createDir(row.path)
                    c.imageArray.forEach { File(row.path + it).writeBytes(api.download(c.path + it).blockingFirst().bytes()) }
                    row.images = Gson().toJson(c.imageArray)
                }
                db.chapterDao().insertOne(row)
            }
        }
        Comic(comicId).fromComic(comic).also { it.updateCount() }
    }
}
