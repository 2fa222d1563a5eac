/*
 * Holds one comic chapter as Gson parses it from JSON, with the neighbouring chapters nested in
 * next and prev. Server fields are fixed once parsed, while the local image list, download path
 * and download and sync states can change, and loadDb refreshes three of them from a database
 * chapter. The companion's constants name the download status codes.
 */
package com.tormeren.manhua.beans.comic

import com.google.gson.Gson

data class Chapter(
    val category: Int,
    val comic_id: Int,
    val comic_name: String,
    val count: Int,
    val created_at: Long,
    val editor_id: Int,
    val id: Int,
    /**
     * 本地图片列表
     */
    var imageArray: List<String>,
    val image_mode: Int,
    val image_type: Int,
    val is_end: Int,
    val link: String,
    val link_name: String,
    val name: String,
    val next: Chapter?,
    /**
     * 本地下载路径
     */
    var path: String,
    val prev: Chapter?,
    val price: Int,
    val rtl: Int,
    val sort: Int,
    val status: Int,
    val type: Int,
    val updated_at: Long,
    val vip: Int,
    val zip_file: String,
    val zip_status: Int
) {
    var isLocal: Boolean = false

    var mSyncStatus: Int = 0

    /**
     * 下载状态 0没下载，1下载完成，10排队，11冻结等待，20下载失败
     */
    var mDownloadStatus: Int = 0

    /**
     * 从数据库章节载入下载状态、图片列表和路径
     */
    fun loadDb(chapter: com.tormeren.manhua.beans.db.Chapter) {
        mDownloadStatus = chapter.status
        // A null image array in the database record becomes an empty list, so imageArray is never
        // set to null here.
        imageArray = chapter.imageArray?.toList() ?: listOf()
        path = chapter.path
    }

    companion object {
        const val DOWNLOAD_STATUS_NONE = 0 // 默认状态，既没有下载完成也不在等待列表期间
        const val DOWNLOAD_STATUS_DONE = 1 // 已经下载完成
        const val DOWNLOAD_STATUS_WAITING = 10 // 在下载中，包括等待列表期间
        const val DOWNLOAD_STATUS_LOCKED = 11 // 冻结等待
        const val DOWNLOAD_STATUS_ERROR = 20 // 下载错误
        const val DOWNLOAD_STATUS_SELECTED = 30
        /**
         * With no argument, it parses a chapter whose only given field is id 0.
         */
        fun fromJson(json: String = "{\"id\":0}"): Chapter {
            return Gson().fromJson<Chapter>(json, Chapter::class.java)
        }
    }
}
