/*
 * Keeps one shared OkHttpClient instance and offers GET and POST helper entry points.
 */
package com.tormeren.utils

import okhttp3.OkHttpClient
import okhttp3.Request

object HttpClient {
    private val _client = OkHttpClient()

    fun httpGet(url: String): String? {
        Request.Builder().url(url).build()

        return null
    }

    fun httpPost() {

    }

}
