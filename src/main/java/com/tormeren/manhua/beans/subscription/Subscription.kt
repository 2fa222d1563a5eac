/*
 * Holds one comic entry with its cover, reading position and latest update. `type` takes a TYPE_
 * code and `status` a STATUS_ code from the companion object.
 */
package com.tormeren.manhua.beans.subscription

import com.tormeren.manhua.beans.comic.Comic

/**
 * The read_at, read_chapter and read_chapter_id fields default to zero or empty when not passed,
 * but read_page must always be given.
 */
data class Subscription(
    val app_push_status: Int,
    val comic_cover: String,
    val comic_id: Int,
    val comic_name: String,
    val comic_url: String,
    val type: Int,
    val read_at: Long = 0L,
    val read_chapter: String = "",
    val read_chapter_id: Int = 0,
    val read_page: Int,
    val status: Int,
    val update_at: Long,
    val update_chapter: String = "",
    val update_chapter_id: Int,
    val comic: Comic,
    val updated_at: Long,
    val created_at: Long
) {

    companion object {
        const val TYPE_SUBSCRIPTION = 0
        const val TYPE_HISTORY = 1
        const val TYPE_BUY = 2

        const val STATUS_UNREAD = 0
        const val STATUS_READ = 1
    }
}
