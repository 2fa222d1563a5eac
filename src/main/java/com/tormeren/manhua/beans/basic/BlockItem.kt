/*
 * Immutable record for one block entry: display text, icon and image, link, a
 * validate_at/expires_at window, sort order, timestamps, and the nested Comic it refers to.
 */
package com.tormeren.manhua.beans.basic

import com.tormeren.manhua.beans.comic.Comic

data class BlockItem(
    val id: Int,
    val status: Int,
    val name: String,
    val block_id: Int,
    val title: String,
    val subtitle: String,
    val summary: String,
    val content: String,
    val type: Int,
    val model_id: Int,
    val icon: String,
    val image: String,
    val link: String,
    val validate_at: Long,
    val expires_at: Long,
    val remark: String,
    val sort: Int,
    val created_at: Long,
    val updated_at: Long,
    val comic: Comic
)
