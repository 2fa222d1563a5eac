/*
 * Carries one comic id; the constructor defaults it to 0 when omitted.
 */
package com.tormeren.manhua.beans.basic

data class JPushExtras(val comic_id: Int = 0)
