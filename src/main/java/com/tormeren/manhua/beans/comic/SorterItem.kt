/*
 * Immutable record holding an id, name and slug plus two integer icon values.
 */
package com.tormeren.manhua.beans.comic

data class SorterItem(
    val id: Int,
    val name: String,
    val icon: Int,
    val iconActive: Int,
    val slug: String
)
