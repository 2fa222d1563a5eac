/*
 * Maps a chapter to the Room table chapter. The full comic-side chapter is kept as Gson JSON in
 * model, while name, sort, category and comic id are copied into their own columns. fromChapter
 * fills a row from a comic-side chapter and returns the same instance, so calls can chain before
 * saving. getChapterModel turns model back into the comic-side object.
 */
package com.tormeren.manhua.beans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_SELECTED
import com.tormeren.manhua.beans.comic.Chapter.Companion.DOWNLOAD_STATUS_WAITING

@Entity(tableName = "chapter")
data class Chapter(
    @PrimaryKey
    var id: Int,

    @ColumnInfo(name = "status")
    var status: Int = 0,


    @ColumnInfo(name = "name")
    var name: String = "",

    @ColumnInfo(name = "sort")
    var sort: Int = 999,

    @ColumnInfo(name = "comic_id")
    var comic_id: Int = 0,

    @ColumnInfo(name = "category_id")
    var category_id: Int = 0,

    @ColumnInfo(name = "model")
    var model: String = "",

    @ColumnInfo(name = "images")
    var images: String = "",

    @ColumnInfo(name = "encrypt")
    var encrypt: Int = 0,

    @ColumnInfo(name = "priority")
    var priority: Int = 100,

    @ColumnInfo(name = "path")
    var path: String = "",

    @ColumnInfo(name = "message")
    var message: String = "",

    @ColumnInfo(name = "locked_at")
    var locked_at: Long = 0,

    @ColumnInfo(name = "created_at")
    var created_at: Long = 0,

    @ColumnInfo(name = "updated_at")
    var updated_at: Long = 0
) {
    /**
     * Not a column, so it resets to false whenever a row is loaded.
     */
    @Ignore
    var checked = false

    // Always parsed from the stored images JSON; the assigned value is kept but not returned
    @Ignore
    var imageArray: List<String>? = null
        get() = Gson().fromJson(images, List::class.java) as List<String>?

    fun getChapterModel(): com.tormeren.manhua.beans.comic.Chapter {
        return com.tormeren.manhua.beans.comic.Chapter.fromJson(model)
    }


    /**
     * Only rewrites model; name, sort and the other copied columns keep their old values, unlike
     * fromChapter.
     */
    fun setChapterModel(value: com.tormeren.manhua.beans.comic.Chapter) {
        model = Gson().toJson(value)
    }

    fun fromChapter(chapter: com.tormeren.manhua.beans.comic.Chapter): Chapter {
        // A chapter marked selected is stored as waiting; any other download status leaves the
        // row's status as it was.
        status = if (chapter.mDownloadStatus == DOWNLOAD_STATUS_SELECTED) DOWNLOAD_STATUS_WAITING else status
        name = chapter.name
        sort = chapter.sort
        category_id = chapter.category
        comic_id = chapter.comic_id
        model = Gson().toJson(chapter)
        // Whole seconds, so 5,500 ms gives 5.
        updated_at = System.currentTimeMillis() / 1000
        // Set only on the first save, while it is still 0.
        if (created_at == 0L) created_at = updated_at
        return this
    }
}
