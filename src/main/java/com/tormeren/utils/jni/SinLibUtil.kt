package com.tormeren.utils.jni

import com.tormeren.utils.base.MD5Utils

/**
 * The X-sign request header. The native library that computed it is not in the tree; here it is
 * the MD5 of the timestamp (seconds) followed by the signed path and query.
 */
object SinLibUtil {
    fun getSign1(time: Int, path: String): String {
        // Plain concatenation with no separator: time 12 and path "/a?b=1" hash the text
        // "12/a?b=1".
        return MD5Utils.encode("$time$path")
    }
}
