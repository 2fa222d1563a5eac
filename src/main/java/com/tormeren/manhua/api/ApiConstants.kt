/*
 * Compile-time constants for the API and resource base addresses and the client's user-agent
 * string.
 */
package com.tormeren.manhua.api

object ApiConstants {
    const val APP_BASE_URL = "https://api.manhua.example"
    const val APP_RESOURCE_URL = "https://api.manhua.example"
    const val COMMON_UA_STR = "SinMH Android Client/1.0 (dev@manhua.example)"
}
