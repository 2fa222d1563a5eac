/*
 * Builds and holds the shared OkHttp client, with 20-second timeouts, an on-disk response cache,
 * connection retry and a chain of interceptors. Application interceptors run in the order added:
 * cache rewrite, body logging, User-Agent and Referer replacement, then signing, which adds
 * version, time and signature headers. Network interceptors rewrite cache headers and hook Stetho.
 * setCache swaps in a copy of the client with a different cache, so callers must read okHttpClient
 * after that call to get the new client.
 */
package com.tormeren.utils.http

import android.content.Context
import android.content.pm.PackageManager

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.tormeren.manhua.SinApp
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.jni.SinLibUtil
import com.tormeren.utils.network.NetworkUtils

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpHelper {
    /**
     * Volatile so that a client replaced by setCache is seen by other threads reading
     * okHttpClient.
     */
    @Volatile
    var mOkHttpClient: OkHttpClient

    var DEFAULT_READ_TIMEOUT_MILLIS: Long = 20000
        private set
    var DEFAULT_WRITE_TIMEOUT_MILLIS: Long = 20000
        private set
    var DEFAULT_CONNECT_TIMEOUT_MILLIS: Long = 20000
        private set
    /**
     * 20 * 1000 * 1000 bytes, about 20 MB, is passed to Cache as its size limit.
     */
    private val HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 20 * 1000 * 1000
    // one week, in seconds
    var CACHE_STALE_LONG = 604800L
        private set

    /**
     * Runs on first access of the object, so getAppContext() must already be non-null, or the !!
     * throws and the object fails to initialize.
     */
    init {
        //创建OKHttpClient管理对象
        //连接超时, 写出超时, 连接失败重试
        val builder = OkHttpClient.Builder()
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }


        // The same cache-rewrite class is added as both a network and an application interceptor,
        // so it sees the request before the cache lookup and the network response before it is
        // stored.
        builder.cache(getCache(AppUtils.getAppContext()!!))
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(RewriteCacheControlInterceptor())
                .addInterceptor(RewriteCacheControlInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(SignInterceptor())

        mOkHttpClient = builder.build()
    }

    val okHttpClient: OkHttpClient
        get() = mOkHttpClient


    fun setCache(context: Context) {

        val cacheDir = context.applicationContext.cacheDir ?: return


        // 配置缓存文件路径
        val cacheFile = File(cacheDir, "CopyCache")

        // newBuilder keeps the timeouts and interceptors, and only the cache is replaced.
        val builder = mOkHttpClient.newBuilder()
        builder.cache(Cache(cacheFile, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE.toLong()))
        mOkHttpClient = builder.build()
    }

    fun getCache(context: Context): Cache {
        val rootPath = FileUtils.createRootPath(context)
        // This uses the same folder name as setCache, but under the FileUtils root path instead of
        // the app cache directory.
        val cacheFile = File(File(rootPath), "CopyCache")

        return Cache(cacheFile, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE.toLong())
    }

    private class SignInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            try {
                // Seconds since the epoch; the same value goes into X-time and into the signature,
                // so the two match.
                val timestamp = System.currentTimeMillis() / 1000
                val request = chain.request()
                val sign = getSign(request, timestamp)

                // Only versionCode is read.
                val pInfo = SinApp.instance.packageManager.getPackageInfo(SinApp.instance.packageName, PackageManager.GET_ACTIVITIES)

                val versionCode: Int = pInfo.versionCode

                val newRequest = request.newBuilder()
                        .addHeader("X-version", "$versionCode")
                        .addHeader("X-time", "$timestamp")
                        .addHeader("X-sign", sign)
                        .build()

                return chain.proceed(newRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is rethrown after logging, so the call still fails for the caller.
                throw e
            }


        }
    }

    private class HeaderInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            try {
                val newRequest = chain.request().newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", AppUtils.getString(R.string.app_api_ua))
                        .removeHeader("Referer")
                        .addHeader("Referer", AppUtils.getString(R.string.app_api_referer))
                        .build()
                return chain.proceed(newRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }


        }
    }


    private class RewriteCacheControlInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // When offline, FORCE_CACHE makes OkHttp answer only from the cache, and it gives a
            // 504 if nothing is stored.
            if (!NetworkUtils.isConnected(AppUtils.getAppContext())) {
                /** 没网强制从缓存读取 */
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build()
            }

            val originalResponse = chain.proceed(request)
            if (NetworkUtils.isConnected(AppUtils.getAppContext())) {
                val cacheControl = request.cacheControl().toString()
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build()
            } else {
                // When offline, the response is marked usable from the cache for up to
                // CACHE_STALE_LONG seconds past expiry.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$CACHE_STALE_LONG")
                        .removeHeader("Pragma")
                        .build()
            }
        }
    }

    private fun getSign(request: Request, timestamp: Long): String {
        val url = request.url()

        // signed part is everything from the first '/' after "scheme://host"
        val urlString = url.toString()
        val startIndex = urlString.indexOf('/', url.scheme().length + 3)
        val path = url.toString().substring(startIndex)

        // The signature is computed from the timestamp, narrowed to Int, and the path.
        return SinLibUtil.getSign1(timestamp.toInt(), path)
    }


}
