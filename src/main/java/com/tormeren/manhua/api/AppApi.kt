/*
 * Declares Retrofit endpoints for app-level calls: downloading a file from any absolute address,
 * checking the version, fetching splash data and reading remote settings.
 */
package com.tormeren.manhua.api

import com.tormeren.manhua.beans.app.RemoteSetting
import com.tormeren.manhua.beans.app.Splash
import com.tormeren.manhua.beans.app.Version
import com.tormeren.utils.http.HttpResponse

import io.reactivex.Flowable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AppApi {

    // app下载
    @Streaming
    @GET
    fun file(@Url url: String): Flowable<ResponseBody>

    //app下载
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    //app版本号
    @GET("/app2/main/version")
    fun getVersion(@Query("version") version: Int): Flowable<HttpResponse<Version>>

    //屏保
    @GET("/x/v2/splash?mobi_app=android&build=505000&channel=360&width=1080&height=1920&ver=4344558841496142006")
    fun getSplash(): Flowable<Splash>

    //获取配置
    @GET("/app2/main/setting")
    fun getSettings(): Flowable<HttpResponse<RemoteSetting>>
}
