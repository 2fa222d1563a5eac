/*
 * Converts between Unix timestamps in seconds and formatted date strings; format multiplies by
 * 1000 first, e.g. 86400 becomes 86400000 ms.
 */
package com.tormeren.utils.base

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTime {

    fun format(timestamp: Long, pattern: String = "yyyy-MM-dd"): String {
        val format = SimpleDateFormat(pattern, Locale.CHINA)
        val time = timestamp * 1000
        val date = Date(time)
        return format.format(date)
    }

    fun getNowTimestamp(): Long {
        return System.currentTimeMillis() / 1000
    }
}
