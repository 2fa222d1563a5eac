/*
 * Groups the chapters under one category; asc is mutable and starts true.
 */
package com.tormeren.manhua.beans.comic

data class ChapterGroup(
    val category: ChapterCategory,
    val chapters: List<Chapter>,
    var asc: Boolean = true
)
