package com.tormeren.utils.network

/**
 * Callbacks of DownloadUtil, all on the main thread; progress is a percentage.
 */
interface DownloadListener {
    fun onStart()

    /**
     * Despite the name, the value is a percentage from 0 to 100. It stays 0 when the size is
     * unknown.
     */
    fun onProgress(currentLength: Int)

    fun onFinish(localPath: String)

    fun onFailure(erroInfo: String)
}
