/*
 * Names one filter category by type and name, with its options.
 */
package com.tormeren.manhua.beans.comic

data class Filter(val type: String, val name: String, val subItems: List<FilterItem>)
