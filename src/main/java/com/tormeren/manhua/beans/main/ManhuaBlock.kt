/*
 * Wraps a Block as a multi-type list entry: the block's style string is split into tokens, and
 * `getItemType` maps those tokens to the type codes in the companion object. `hasStyle` checks the
 * same tokens for one name, and `isComicList` checks the block's `_type`. Title, url, count and
 * hasMore are optional and default to null.
 */
package com.tormeren.manhua.beans.main

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tormeren.manhua.beans.basic.Block

class ManhuaBlock(




    val title: String? = null,




    val url: String? = null,




    val count: Int? = null,




    val hasMore: Boolean? = null,




    val block: Block
) : MultiItemEntity {

    // Style names are separated by whitespace, '|' or ','
    val styles: List<String>
        get() = block.style.split( "[\\s|,]".toRegex() )


    // The last recognised style decides the item type
    override fun getItemType(): Int {
            // Tokens that match no case, including the empty tokens left by repeated separators,
            // leave res unchanged. For example, "block-col-2 banner" yields TYPE_BANNER (3), and
            // "grid" yields TYPE_UNSET (0).
            var res = TYPE_UNSET
            for (style in styles) {
                when (style) {
                    "banner" -> res = TYPE_BANNER
                    "block-li" -> res = TYPE_BLOCK_TAGVIEW
                    "carousel" -> res = TYPE_CAROUSEL
                    "block-nav" -> res = TYPE_BLOCK_NAV
                    "block-col-1" -> res = TYPE_BLOCK_COL_1
                    "block-col-2" -> res = TYPE_BLOCK_COL_2
                    "block-col-3" -> res = TYPE_BLOCK_COL_3
                    "block-col-4" -> res = TYPE_BLOCK_COL_4
                }
            }
            return res
        }

    /**
     * This is an exact token match, so "block-col" does not match "block-col-2". The style string
     * is split again on every call.
     */
    fun hasStyle(style: String): Boolean {
        return styles.indexOf( style ) > -1
    }


    val isComicList: Boolean
        get() = block._type == "comicList"

    /**
     * The type codes are grouped: 1 to 3 for page widgets, 11 to 14 for column layouts and 21 for
     * the tag view. They must stay distinct so that each style maps to its own item type.
     */
    companion object {

        val TYPE_UNSET = 0

        var TYPE_CAROUSEL = 1
            private set
        var TYPE_BLOCK_NAV = 2
            private set
        var TYPE_BANNER = 3
            private set

        var TYPE_BLOCK_COL_1 = 11
            private set
        var TYPE_BLOCK_COL_2 = 12
            private set
        var TYPE_BLOCK_COL_3 = 13
            private set
        var TYPE_BLOCK_COL_4 = 14
            private set

        var TYPE_BLOCK_TAGVIEW = 21
            private set
    }
}
