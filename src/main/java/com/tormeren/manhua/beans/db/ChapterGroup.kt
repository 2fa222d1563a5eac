/*
 * Groups one category with its chapter rows and an asc flag, true by default.
 */
package com.tormeren.manhua.beans.db

data class ChapterGroup(
    val category: ChapterCategory,
    val chapters: MutableList<Chapter>,
    var asc: Boolean = true
)
