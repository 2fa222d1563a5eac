/*
 * A Room row for one comic: it keeps the server's comic object as JSON in model, together with
 * counters for download progress. fromComic copies fields from a server object and sets the
 * timestamps. updateCount queries the chapter counts again and writes this row back.
 */
package com.tormeren.manhua.beans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.Gson
import com.tormeren.manhua.beans.comic.Comic as RMHComic
import com.tormeren.manhua.beans.comic.Chapter as ComicChapter
import com.tormeren.utils.base.AppUtils

@Entity(tableName = "comic")
data class Comic(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "status")
    var status: Int = 0,
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "sort")
    var sort: Int = 999,
    @ColumnInfo(name = "cover")
    var cover: String = "",
    @ColumnInfo(name = "model")
    var model: String = "",//服务返回的数据模型
    @ColumnInfo(name = "chapter_resolved")
    var chapter_resolved: Int = 0,
    @ColumnInfo(name = "chapter_download")
    var chapter_download: Int = 0,//已下载几话
    @ColumnInfo(name = "chapter_num")
    var chapter_num: Int = 0,
    @ColumnInfo(name = "created_at")
    var created_at: Long = 0,
    @ColumnInfo(name = "updated_at")
    var updated_at: Long = 0
) {

    /**
     * Parsed from model with a new Gson on every read, so after fromComic it reflects the last
     * stored server object.
     */
    val comicModel: RMHComic
        get() = Gson().fromJson<RMHComic>(model, RMHComic::class.java)

    @Ignore
    var checked = false

    @Ignore
    var chapterGroup: MutableList<ChapterGroup> = mutableListOf()
    fun fromComic(comic: RMHComic): Comic {


        this.name = comic.name
        this.cover = comic.cover
        this.model = Gson().toJson(comic)
        // Stored in seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        this.updated_at = System.currentTimeMillis() / 1000

        this.chapter_num = comic.post_num

        // Only the first call sets created_at, so later refreshes keep the original creation time.
        if (created_at == 0L)
            created_at = updated_at
        return this
    }

    fun updateCount() {

        val db = AppUtils.database
        val chapterCount = db.chapterDao().getDownloadCount(id)
        val resolved = db.chapterDao().getStatusCount(id, ComicChapter.DOWNLOAD_STATUS_DONE)

        this.chapter_resolved = resolved.num
        this.chapter_download = chapterCount.num

        // Saves the refreshed counters by inserting this row again under the same id.
        db.comicDao().insertOne(this)
    }

}
