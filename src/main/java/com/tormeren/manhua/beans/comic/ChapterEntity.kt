/*
 * Models one row of a multi-type list adapter. The constructor fills the payload fields that kind
 * of row needs, and itemTypeValue tells the adapter which layout to render.
 */
package com.tormeren.manhua.beans.comic

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tormeren.manhua.beans.main.ManhuaBlock

class ChapterEntity(
    val title: String ?= null,
    val itemTypeValue: Int? = null,
    val comic: Comic? = null,
    val chapterGroups: List<ChapterGroup> = emptyList(),
    val chapter: Chapter? = null,
    val images: List<String> = emptyList(),
    val blocks: MutableList<ManhuaBlock> = ArrayList()
) :
    MultiItemEntity {

    companion object {
        val TYPE_UNSET = 0
        val TYPE_CHAPTER = 1
        val TYPE_IMAGES = 2

        val TYPE_COMIC = 11
        val TYPE_CHAPTERS = 12
        val TYPE_BLOCKS = 20
    }

    /**
     * A null itemTypeValue falls back to TYPE_UNSET, which is 0, so a row built with no arguments
     * reports type 0.
     */
    override fun getItemType(): Int {
        return itemTypeValue ?: TYPE_UNSET
    }
}
