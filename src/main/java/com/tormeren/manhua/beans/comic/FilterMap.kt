/*
 * Bundles nine Filter values, one per field, into an immutable data class with value-based
 * equality.
 */
package com.tormeren.manhua.beans.comic

data class FilterMap(
    val age: Filter,
    val category: Filter,
    val comicVip: Filter,
    val gender: Filter,
    val letter: Filter,
    val region: Filter,
    val serialise: Filter,
    val subject: Filter,
    val year: Filter
)
