/*
 * Version record; lastCheckedAt, the only mutable field, defaults to zero.
 */
package com.tormeren.manhua.beans.app

data class Version(
    val description: String, val minimum: Int,
    val size: String,
    val url: String,
    val version_code: Int, val version_name: String,
    var lastCheckedAt: Long = 0L
)
