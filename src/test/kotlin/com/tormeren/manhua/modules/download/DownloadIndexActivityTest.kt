/*
 * Tests the downloads index screen: comics stored through Offline are listed with their counts,
 * and edit mode selects, selects all and deletes whole comics. Deleting removes the selected
 * comic's row, its chapter rows and its chapter folders, while the other comic's rows and files
 * stay; deleting with nothing selected only shows a toast.
 */
package com.tormeren.manhua.modules.download

import com.tormeren.manhua.UiSteps
import android.widget.CheckBox
import android.widget.TextView
import com.tormeren.manhua.AppDriver
import com.tormeren.manhua.modules.download.Offline.db
import com.tormeren.manhua.AppDriver.io
import com.tormeren.manhua.UiSteps.tap
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadIndexActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.server }
    }

    @Before fun emptyDatabase() = Offline.clear()

    /**
     * Waits until every given title is shown, because the list loads after the screen opens.
     */
    private fun open(vararg titles: String): DownloadIndexActivity {
        val a = UiSteps.open<DownloadIndexActivity>("sinmh://downloadIndex")
        assertTrue(AppDriver.waitLive(stepMs = 50) { AppDriver.texts(a).containsAll(titles.toList()) })
        return a
    }

    @Test
    fun removeDeletesTheSelectedComicsChaptersFilesAndRowsOnly() {
        Offline.store(4, mapOf(401 to 1, 402 to 10))
        Offline.store(5, mapOf(501 to 1))
        val a = open("少年剑道部", "猫咪咖啡馆")
        val row = UiSteps.row(a, "少年剑道部")
        // Comic 4 has two stored chapters, one of them done (status 1), so the row shows 2 and 1.
        assertEquals("2" to "1", row.findViewById<TextView>(R.id.tv_download_num).text.toString() to
                row.findViewById<TextView>(R.id.tv_resolve_num).text.toString())
        tap(a, "编辑")
        tap(a, "少年剑道部")
        tap(a, "删除")
        assertTrue(AppDriver.waitLive(stepMs = 50) { ShadowToast.getTextOfLatestToast() == "指定漫画删除完成" })
        // The condition never holds, so this lets 1 s pass for the list to rebind after the toast.
        AppDriver.waitLive(1000, 50) { false }
        assertEquals(listOf("猫咪咖啡馆"), AppDriver.texts(a).filter { it == "少年剑道部" || it == "猫咪咖啡馆" })
        io {
            assertNull(db.comicDao().getOne(4))
            assertTrue(db.chapterDao().getByComicId(4).isEmpty())
            // Comic 5 keeps its done chapter and its resolved count of 1.
            assertEquals(1, db.chapterDao().getByComicId(5).single().status)
            assertEquals(1, db.comicDao().getOne(5)!!.chapter_resolved)
        }
        assertFalse(File(FileUtils.getChapterPath(401)).exists())
        assertTrue(File(FileUtils.getChapterPath(501) + "1.png").exists())
    }

    @Test
    fun selectAllTogglesAndRemoveNeedsAChoice() {
        Offline.store(4, mapOf(401 to 1))
        Offline.store(5, mapOf(501 to 1))
        val a = open("少年剑道部", "猫咪咖啡馆")
        tap(a, "编辑")
        tap(a, "删除")
        assertEquals("没有选中任何项目", ShadowToast.getTextOfLatestToast())
        tap(a, "全选")
        assertTrue(a.findViewById<CheckBox>(R.id.checkbox_all).isChecked)
        assertEquals(2, a.mChecked)
        tap(a, "全选")
        assertFalse(a.findViewById<CheckBox>(R.id.checkbox_all).isChecked)
        assertEquals(0, a.mChecked)
        // The failed remove and the two select-all taps left both comics in the database.
        io { assertEquals(2, db.comicDao().loadAllByIds(intArrayOf(4, 5)).size) }
    }
}
