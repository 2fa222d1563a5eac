/*
 * Reports the start on the main thread, then a worker thread runs the request synchronously,
 * streams the body to a file and posts progress, finish or failure back through runOnUI.
 */
package com.tormeren.utils.network

import com.tormeren.manhua.SinApp
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import java.io.File

/**
 * Downloads a file through the app's Retrofit client into the app's download directory.
 */
class DownloadUtil {

    fun downloadFile(url: String, listener: DownloadListener) {
        AppUtils.runOnUI(Runnable { listener.onStart() })
        Thread(Runnable {
            try {
                val response = SinApp.instance.appComponent.retrofitHelper.downloadFile(url).execute()
                val body = response.body()
                // A non-2xx status or a missing body becomes an exception, so it reaches onFailure
                // like any I/O error.
                if (!response.isSuccessful || body == null) {
                    throw Exception("HTTP ${response.code()}")
                }
                // The name is the URL's last segment without its query: a URL ending in
                // /x/app.apk?v=2 saves as download/app.apk.
                val file = File("${FileUtils.createRootPath(SinApp.instance)}/download/" + url.substringAfterLast('/').substringBefore('?'))
                FileUtils.createFile(file)
                val total = body.contentLength()
                var current = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val len = input.read(buffer)
                            if (len == -1) break
                            output.write(buffer, 0, len)
                            current += len
                            // With a total of 2000 and 500 bytes read, percent is 25; an unknown
                            // length (-1) keeps it at 0.
                            val percent = if (total > 0) (current * 100 / total).toInt() else 0
                            // Only changed percentages are posted, so a large file does not flood
                            // the main thread with one post per 8 KB read.
                            if (percent != lastPercent) {
                                lastPercent = percent
                                AppUtils.runOnUI(Runnable { listener.onProgress(percent) })
                            }
                        }
                    }
                }
                AppUtils.runOnUI(Runnable { listener.onFinish(file.absolutePath) })
            } catch (e: Exception) {
                AppUtils.runOnUI(Runnable { listener.onFailure(e.message ?: "下载失败") })
            }
        }).start()
    }
}
