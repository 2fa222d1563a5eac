package com.tormeren.manhua.modules.download

import com.google.gson.Gson
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterCategory
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.rx.handleResult
import java.io.File

/** What the download tests share: a clean database, a logged-in user, stored downloads. */
object Offline {
    /**
     * This is a getter, so each use reads AppUtils.database at that moment.
     */
    val db get() = AppUtils.database

    /** The database holds rows of earlier tests in this JVM: each test starts from an empty one. */
    fun clear() = AppDriver.io { db.clearAllTables() }

    fun login() {
        // Logs in with the demo account through the test server and stores the user as the app's
        // login.
        val user = Shelf.api.login(mapOf("username" to "demo", "password" to "demo123")).compose(handleResult()).blockingFirst()
        UserUtils.login(user)
    }

    fun chapter(id: Int): Chapter? = AppDriver.io { db.chapterDao().getOne(id) }

    /**
     * Stores comic [comicId] as the app leaves it: its groups and the chapters of [statuses] with
     * those states, the done ones (1) with their pages in files under FileUtils' chapter path.
     */
    fun store(comicId: Int, statuses: Map<Int, Int>): Comic = AppDriver.io {
        // Fetches the comic from the test server, blocking, inside the io block.
        val comic = Shelf.api.getComic(mapOf("id" to "$comicId")).compose(handleResult()).blockingFirst()
        for (group in comic.chapterGroup!!) {
            db.chapterCategoryDao().insertOne(ChapterCategory(group.category.id).fromChapterCategory(group.category))
            for (c in group.chapters) {
                val row = Chapter(c.id).fromChapter(c)
                // Chapters missing from statuses are skipped and never stored.
                row.status = statuses[c.id] ?: continue
                // Only done chapters get files. Each page is downloaded from c.path plus its name
                // and written under the chapter path with the same name. images holds the names as
                // JSON.
                if (row.status == 1) {
                    row.path = FileUtils.getChapterPath(c.id)
                    FileUtils.createDir(row.path)
                    c.imageArray.forEach { File(row.path + it).writeBytes(Shelf.api.download(c.path + it).blockingFirst().bytes()) }
                    row.images = Gson().toJson(c.imageArray)
                }
                db.chapterDao().insertOne(row)
            }
        }
        // updateCount comes last, after every chapter row is stored.
        Comic(comicId).fromComic(comic).also { it.updateCount() }
    }
}
