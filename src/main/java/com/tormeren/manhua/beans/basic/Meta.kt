/*
 * Paging counters: current page, page count, page size and total item count.
 */
package com.tormeren.manhua.beans.basic

data class Meta(
    val currentPage: Int,
    val pageCount: Int,
    val perPage: Int,
    val totalCount: Int
)
