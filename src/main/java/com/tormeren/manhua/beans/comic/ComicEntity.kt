/*
 * Models one row of a multi-type adapter for a comic. itemTypeValue selects a comic, chapters or
 * relation row.
 */
package com.tormeren.manhua.beans.comic

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tormeren.manhua.beans.main.ManhuaBlock

class ComicEntity(
    val title: String?= null,
    val itemTypeValue: Int? = null,
    val comic: Comic?= null,
    val chapterGroups: List<ChapterGroup> = emptyList(),
    val blocks: MutableList<ManhuaBlock> = ArrayList()
) : MultiItemEntity {

    companion object {
        val TYPE_UNSET = 0
        val TYPE_COMIC = 1
        val TYPE_CHAPTERS = 2
        val TYPE_RELATION = 10
    }

    /**
     * A null value yields TYPE_UNSET (0). These codes differ from ChapterEntity's: here 1 means
     * comic, there 1 means chapter.
     */
    override fun getItemType(): Int {
        return itemTypeValue ?: TYPE_UNSET
    }
}
