/*
 * Plain data holder for a chapter category's name, description, keywords, sort order and status.
 */
package com.tormeren.manhua.beans.comic

data class ChapterCategory(
    val description: String,
    val id: Int,
    val keywords: String,
    val name: String,
    val sort: Int,
    val status: Int
)
