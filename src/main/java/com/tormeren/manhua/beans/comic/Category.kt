/*
 * Holds one comic category as immutable fields, with value-based equality, copy and toString from
 * the data class.
 */
package com.tormeren.manhua.beans.comic

data class Category (
    val count: Int,
    val description: String,
    val id: Int,
    val keywords: String,
    val level: Int,
    val name: String,
    val pid: Int,
    val safe: Int,
    val slug: String,
    val sort: Int,
    val status: Int,
    val type: Int,
    val vip: Int
)
