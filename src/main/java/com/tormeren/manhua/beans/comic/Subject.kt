/*
 * Immutable record holding ids, counts and text fields; equality compares all eight properties.
 */
package com.tormeren.manhua.beans.comic

data class Subject(
    val category: Int,
    val count: Int,
    val description: String,
    val id: Int,
    val keywords: String,
    val name: String,
    val slug: String,
    val sort: Int
)
