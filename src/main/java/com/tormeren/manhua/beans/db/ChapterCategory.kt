/*
 * Room row for a chapter category: fromChapterCategory copies status, name and sort from the
 * comic-side category, stores the whole object as Gson JSON in model, and returns the same row.
 */
package com.tormeren.manhua.beans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson

@Entity(tableName = "chapter_category")
data class ChapterCategory(
    @PrimaryKey
    val id: Int,

    @ColumnInfo(name = "status")
    var status: Int = 0,

    @ColumnInfo(name = "name")
    var name: String = "",

    @ColumnInfo(name = "model")
    var model: String = "",

    @ColumnInfo(name = "sort")
    var sort: Int = 999
) {
    /**
     * id is never changed here.
     */
    fun fromChapterCategory(category: com.tormeren.manhua.beans.comic.ChapterCategory): ChapterCategory {
        this.status = category.status
        this.name = category.name
        this.sort = category.sort
        this.model = Gson().toJson(category)
        return this
    }
}
