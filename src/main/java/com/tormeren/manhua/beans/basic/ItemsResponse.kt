/*
 * Generic wrapper pairing paging Meta with an items payload of caller-chosen type T.
 */
package com.tormeren.manhua.beans.basic

data class ItemsResponse<T>(
    val meta: Meta,
    val items: T
)
