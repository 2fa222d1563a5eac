/*
 * Holds one comic's record as read-only constructor properties plus three mutable flags set after
 * construction. The methods derive display values from them: getReadText checks isBanned before
 * hasHistory, and getSubjectText joins the names that getSubjectList maps from subjects.
 */
package com.tormeren.manhua.beans.comic

import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils

data class Comic(
    val age: Int,
    val alias: String,
    val author: String,
    val author_id: Int,
    val author_type: Int,
    val authorize: Int,
    val category: Int,
    val category_data: Category,
    val chapterGroup: List<ChapterGroup>?,
    val chapter_price: Int,
    val classification: Int,
    val click: Int,
    val click_daily: Int,
    val click_monthly: Int,
    val click_weekly: Int,
    val color: Int,
    val commend: Int,
    val comment: Int,
    val cover: String,
    val cover_h: String?, //横向封面
    val coverUrl: String,
    val coverHUrl: String,
    val created_at: Long,
    val criticism: Int,
    val description: String,
    val edition: Int,
    val editor_id: Int,
    val format: Int,
    val free: Int,
    val gender: Int,
    val id: Int,
    val is_original: Int,
    val keywords: String,
    val last_chapter_id: Int,
    val last_chapter_name: String,
    val letter: String,
    val link: String?, //外链
    val linkDesktop: String?,
    val linkMobile: String?,
    val mark: String,
    val name: String,
    val next_chapter: String,
    val next_post: Int,
    val oppose: Int,
    val original_name: String,
    val original_type: Int,
    val phone_url: String,
    val popularity: Int,
    val popularity_daily: Int,
    val popularity_monthly: Int,
    val popularity_weekly: Int,
    val post_num: Int,
    val posted_at: Long,
    val praise: Int,
    val price: Int,
    val publish_type: Int,
    val region: Int,
    val region_data: Category,
    val rtl: Int,
    val scores: Int,
    val serialise: Int,
    val slug: String,
    val status: Int,
    val subjects: List<Subject>,
    val subscribe: Int,
    val title: String,
    val url: String,
    val vip: Int,
    val week: Int,
    val weight: Int,
    val year: Int,
) {
    //追更
    var hasHistory: Boolean = false
    // Declared in the body rather than the constructor, so these flags are left out of the
    // generated equals, hashCode, toString and copy.
    var isNotified: Boolean = false
    var isSubscribed: Boolean = false

    // A null or empty value counts as absent. Only link and linkMobile are checked, so a comic
    // with just linkDesktop set is not banned.
    fun isBanned(): Boolean {
        return !link.isNullOrEmpty() || !linkMobile.isNullOrEmpty()
    }

    // The banned label wins even when hasHistory is true. Since hasHistory defaults to false,
    // callers must set it before this call to get the continue label.
    fun getReadText(): String {
        return when {
            isBanned() -> AppUtils.getString(R.string.comic_banned)
            hasHistory -> AppUtils.getString(R.string.comic_continue)
            else -> AppUtils.getString(R.string.comic_read)
        }
    }

    // False for both null and an empty string.
    fun hasCoverH(): Boolean {
        return !cover_h.isNullOrEmpty()
    }

    fun getSubjectList(): List<String> {
        return subjects.map { it.name }
    }

    // Subjects named A and B give "A/B", and an empty list gives an empty string.
    fun getSubjectText(separator: String = "/"): String {
        return getSubjectList().joinToString(separator)
    }
}
