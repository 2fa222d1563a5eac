/*
 * Describes one page image of a chapter: its index among total pages, the owning chapter and comic
 * ids, and content.
 */
package com.tormeren.manhua.beans.comic

data class ChapterImage(
    val index: Int,
    val total: Int = 0,
    val chapter: Chapter,
    val chapterId: Int,
    val comicId: Int,
    val content: String,
    val type: Int = 1,
    val reference: String = ""
) {

    companion object {
        const val TYPE_LOCAL_RESOURCE = 0
        const val TYPE_REMOTE_RESOURCE = 1
        const val TYPE_REMOTE_URL = 20
        const val TYPE_LOCAL_FILE = 10
    }

}
