/*
 * Runs the chapter downloader against the server and reads the results back from Offline's
 * database. setUp empties the queue, then waits until the remote setting max_download_thread_num
 * has been stored as 2, which the thread-limit test relies on. Chapters are queued with
 * Offline.store or direct DAO inserts, and launchTask is called inside io. Tests then poll chapter
 * status with waitLive. Setting().cellularDownload and Shelf.network decide whether anything may
 * be fetched at all.
 */
package com.tormeren.manhua.services

import android.content.Intent
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.Shelf
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.modules.download.Offline
import com.tormeren.manhua.modules.download.Offline.db
import com.tormeren.manhua.AppDriver.io
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.base.PrefsUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoreServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** An empty queue, and the remote settings (max_download_thread_num 2) fetched at start. */
    @Before fun setUp() {
        Offline.clear()
        // 0 is the fallback while the key is not yet stored, so the wait ends only once the
        // fetched value 2 has arrived. The store is polled every 50 ms.
        assertTrue(AppDriver.waitLive(stepMs = 50) { PrefsUtils.instance?.getInt("max_download_thread_num", 0) == 2 })
    }

    private fun status(id: Int) = Offline.chapter(id)?.status

    /**
     * Every row is inserted one by one, all within a single io call.
     */
    private fun queue(vararg rows: Chapter) = io { rows.forEach { db.chapterDao().insertOne(it) } }

    @Test
    fun theStartedServiceWritesTheQueuedChaptersPagesToFiles() {
        Setting().cellularDownload = true
        Offline.store(7, mapOf(701 to 10))
        // Creates the service and delivers one start command with start id 1. It is destroyed in
        // finally, so it never outlives the test even when the wait fails.
        val service = Robolectric.buildService(CoreService::class.java, Intent(app, CoreService::class.java)).create().startCommand(0, 1)
        // Reads the comic's chapter_download and chapter_resolved as a pair. With one chapter
        // queued, both are expected to reach 1.
        val counts = { io { db.comicDao().getOne(7)!!.let { it.chapter_download to it.chapter_resolved } } }
        try {
            // The chapter is saved done before the comic's counts are updated.
            assertTrue(AppDriver.waitLive(20000, 50) { status(701) == 1 && counts() == 1 to 1 })
        } finally {
            service.destroy()
        }
        val row = Offline.chapter(701)!!
        assertEquals(FileUtils.getChapterPath(701), row.path)
        assertEquals(listOf("1.png", "2.png", "3.png"), row.imageArray)
        row.imageArray!!.forEach {
            val bytes = File(row.path + it).readBytes()
            // Each page file must begin with the first two bytes of the PNG signature, 0x89 and
            // 'P'.
            assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), bytes.copyOf(2))
        }
        assertEquals(1 to 1, counts())
    }

    @Test
    fun aFailedChapterIsMarkedFailedWhileTheNextIsStillFetched() {
        Setting().cellularDownload = true
        Offline.store(7, mapOf(702 to 10))
        // Queued with priority 1 alongside 702. The first launch is expected to leave this chapter
        // at status 20 with a non-empty message, and the second launch to finish 702 with status
        // 1.
        queue(Chapter(79999, status = 10, comic_id = 7, priority = 1))
        val downloader = Downloader()
        io { downloader.launchTask() }
        assertTrue(AppDriver.waitLive(stepMs = 50) { status(79999) == 20 })
        assertTrue(Offline.chapter(79999)!!.message.isNotEmpty())
        io { downloader.launchTask() }
        assertTrue(AppDriver.waitLive(stepMs = 50) { status(702) == 1 })
    }

    @Test
    fun theCellularSettingAndTheRemoteThreadLimitDecideWhatIsFetched() {
        Offline.store(8, mapOf(801 to 10, 802 to 10, 803 to 10))
        val downloader = Downloader()
        io { downloader.launchTask() }
        // Cellular download is off and Shelf.network has not yet reported wifi. A full second must
        // pass with all three chapters still at 10.
        AppDriver.waitLive(1000, 50) { false }
        assertEquals(listOf(10, 10, 10), listOf(801, 802, 803).map { status(it) })

        Shelf.network(wifi = true)
        // Three launches against a thread limit of 2: two chapters must reach status 1, and after
        // another second exactly one must still be 10.
        repeat(3) { io { downloader.launchTask() } }
        assertTrue(AppDriver.waitLive(stepMs = 50) { listOf(801, 802, 803).count { status(it) == 1 } == 2 })
        AppDriver.waitLive(1000, 50) { false }
        assertEquals(1, listOf(801, 802, 803).count { status(it) == 10 })
    }

    @Test
    fun staleLocksAreReleasedAndLiveOnesKept() {
        Setting().cellularDownload = true
        val now = System.currentTimeMillis()
        Offline.store(7, mapOf(703 to 11, 751 to 11))
        io {
            // 751's lock is 60000 ms old, while 703's is set to now. The test expects 751 to be
            // released and fetched, and 703 to keep status 11.
            db.chapterDao().insertOne(db.chapterDao().getOne(751)!!.apply { locked_at = now - 60000 })
            db.chapterDao().insertOne(db.chapterDao().getOne(703)!!.apply { locked_at = now })
        }
        io { Downloader().launchTask() }
        assertTrue(AppDriver.waitLive(stepMs = 50) { status(751) == 1 })
        assertEquals(11, status(703))
    }
}
