/*
 * Holds one user's subscription to a comic as a Room row in the "subscription" table, with the
 * comic stored as a Gson JSON string in the model column and parsed back by getComic. Rows come
 * from a network subscription bean in three ways: fromModel builds a fresh row, loadModel
 * overwrites an existing row including read progress, and updateInfo refreshes it while keeping
 * read progress. create builds a row straight from a Comic. Each of these stamps user_id from
 * UserUtils.userId rather than taking it from the source.
 */
package com.tormeren.manhua.beans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.utils.access.UserUtils

@Entity(tableName = "subscription")
data class Subscription(
        @PrimaryKey
        var id: Long? = null,
        @ColumnInfo(name = "status")
        var status: Int = 0,
        @ColumnInfo(name = "app_push_status")
        var app_push_status: Int = 0,
        @ColumnInfo(name = "type")
        var type: Int = 0,
        @ColumnInfo(name = "user_id")
        var user_id: Int = 0,
        @ColumnInfo(name = "comic_id")
        var comic_id: Int,
        @ColumnInfo(name = "read_chapter_id")
        var read_chapter_id: Int = 0,
        @ColumnInfo(name = "read_chapter_name")
        var read_chapter_name: String = "",
        @ColumnInfo(name = "read_chapter_at")
        var read_chapter_at: Long = 0L,
        @ColumnInfo(name = "read_chapter_page")
        var read_chapter_page: Int = 0,
        @ColumnInfo(name = "update_chapter_id")
        var update_chapter_id: Int = 0,
        @ColumnInfo(name = "update_chapter_name")
        var update_chapter_name: String = "",
        @ColumnInfo(name = "update_chapter_at")
        var update_chapter_at: Long = 0L,

        @ColumnInfo(name = "model")
        var model: String = "",
        @ColumnInfo(name = "sync_download_at")
        var sync_download_at: Long = 0L,
        @ColumnInfo(name = "sync_state")
        var sync_state: Int = 0,
        @ColumnInfo(name = "sync_upload_at")
        var sync_upload_at: Long = 0L,

        @ColumnInfo(name = "created_at")
        var created_at: Long = 0L,
        @ColumnInfo(name = "updated_at")
        var updated_at: Long = 0L
) {
    // Marked @Ignore, so Room never stores it and every newly built row starts unchecked.
    @Ignore
    var checked: Boolean = false

    // Nullable chapter names fall back to "". The method returns this so the call can be chained
    // straight into a save.
    fun loadModel(model: com.tormeren.manhua.beans.subscription.Subscription): Subscription {
        status = model.status
        app_push_status = model.app_push_status
        type = model.type
        user_id = UserUtils.userId
        comic_id = model.comic_id
        this.model = Gson().toJson(model.comic)
        read_chapter_at = model.read_at
        read_chapter_name = model.read_chapter ?: ""
        read_chapter_id = model.read_chapter_id
        read_chapter_page = model.read_page
        update_chapter_at = model.update_at
        update_chapter_name = model.update_chapter ?: ""
        update_chapter_id = model.update_chapter_id
        created_at = model.created_at
        updated_at = model.updated_at
        return this
    }

    // Leaves read_chapter_* and updated_at unchanged, so local reading progress survives a refresh
    // from the source.
    fun updateInfo(model: com.tormeren.manhua.beans.subscription.Subscription): Subscription {
        status = model.status
        app_push_status = model.app_push_status
        type = model.type
        user_id = UserUtils.userId
        comic_id = model.comic_id
        this.model = Gson().toJson(model.comic)
        update_chapter_at = model.update_at
        update_chapter_name = model.update_chapter ?: ""
        update_chapter_id = model.update_chapter_id
        created_at = model.created_at
        return this
    }

    // Parses the JSON again on every call. Nothing is cached, so a changed model string is seen on
    // the next call.
    fun getComic(): Comic {
        return Gson().fromJson(this.model, Comic::class.java)
    }

    companion object {
        /**
         * Values for sync_state. New rows are SYNC_STATE_NEW because sync_state defaults to 0.
         */
        const val SYNC_STATE_DELETED = -1
        const val SYNC_STATE_NEW = 0
        const val SYNC_STATE_UPLOADED = 1
        const val SYNC_STATE_DOWNLOADED = 2

        /**
         * Copies no chapter fields, so read and update chapter data keep their defaults (0, "",
         * 0L) until loadModel or updateInfo fills them.
         */
        fun fromModel(model: com.tormeren.manhua.beans.subscription.Subscription): Subscription {
            return Subscription(
                    status = model.status,
                    app_push_status = model.app_push_status,
                    type = model.type,
                    user_id = UserUtils.userId,
                    comic_id = model.comic_id,
                    model = Gson().toJson(model.comic),
                    created_at = model.created_at,
                    updated_at = model.updated_at
            )
        }

        fun create(comic: Comic, type: Int = 0): Subscription {
            // Seconds, not milliseconds: for example, 1234567 ms becomes 1234 through integer
            // division.
            val timestamp = System.currentTimeMillis() / 1000
            // Status is fixed at 1. app_push_status and all chapter fields keep their defaults.
            return Subscription(
                    status = 1,
                    type = type,
                    user_id = UserUtils.userId,
                    comic_id = comic.id,
                    model = Gson().toJson(comic),
                    created_at = timestamp,
                    updated_at = timestamp
            )
        }
    }
}
