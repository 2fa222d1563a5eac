/*
 * One filter option; active is mutable and starts false.
 */
package com.tormeren.manhua.beans.comic

data class FilterItem(val id: Int, val name: String, val slug: String, var active: Boolean = false)
