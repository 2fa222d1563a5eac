/*
 * Holds one block's fields as read-only properties, along with its BlockItem and Comic lists; link
 * is the only property that may be null.
 */
package com.tormeren.manhua.beans.basic

import com.tormeren.manhua.beans.comic.Comic

/**
 * Generated equals and hashCode include the mutable items list, so changing that list changes the
 * block's hash.
 */
data class Block(
    val status: Int,
    val type: String,
    val style: String,
    val template_id: String,
    val validate_at: String,
    val icon: String,
    val image: String,
    val link: String?,
    val expires_at: String,
    val sort: String,
    val count: String,
    val approved: String,
    val created_at: Long,
    val updated_at: Long,
    val name: String,
    val title: String,
    val subtitle: String,
    val summary: String,
    val items: MutableList<BlockItem>,
    val _type: String,
    val comics: List<Comic>
)
