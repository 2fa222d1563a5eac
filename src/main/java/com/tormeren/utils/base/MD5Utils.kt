/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, returning an empty string if MD5 or
 * UTF-8 is unavailable.
 */
package com.tormeren.utils.base

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {

	fun encode(s : String): String {
		var messageDigest : MessageDigest

		try {
			messageDigest = MessageDigest.getInstance("MD5")
		} catch (e: NoSuchAlgorithmException) {
			e.printStackTrace()
			return ""
		}

		try {
			val byteData = messageDigest.digest(s.toByteArray(charset("UTF-8")))
			val sb = StringBuffer()
			for (b in byteData) {
				val i = b.toInt() and 0xFF
				// Pads values below 0x10 so each byte gives two digits, e.g. 10 becomes 0a.
				if (i < 0x10) {
					sb.append("0")
				}
				sb.append(Integer.toHexString(i))
			}
			return sb.toString()
		} catch (e: UnsupportedEncodingException) {
			e.printStackTrace()
			return ""
		}
	}
}
