/*
 * loadData sends a GET through HttpClient and reads the shared OkHttp client, keeping neither
 * result.
 */
package com.tormeren.manhua.modules.main

import androidx.lifecycle.ViewModel
import com.tormeren.utils.HttpClient
import com.tormeren.utils.http.OkHttpHelper

class MainManhuaViewModel : ViewModel() {


    fun loadData(refresh: Boolean = false) {
        HttpClient.httpGet("http://www.baidu.com")
        OkHttpHelper.mOkHttpClient
    }
}
