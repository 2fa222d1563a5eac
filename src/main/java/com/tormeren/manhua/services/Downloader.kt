/*
 * Runs a background polling loop that claims queued chapter rows from the local database,
 * downloads each chapter's image list and its images, and writes progress back to the chapter row.
 * launch starts a thread that calls launchTask roughly every ten seconds until mExit turns true.
 * Each launchTask call checks the network setting, limits how many chapters run at once through
 * mChapterPool, and starts one thread per claimed chapter. downloadChapter fetches the chapter
 * data and fans out into per-image downloads. After each image it stores the JSON list of
 * filenames, and at the end it marks the chapter done or errored.
 */
package com.tormeren.manhua.services

import android.database.Cursor

import androidx.sqlite.db.SimpleSQLiteQuery

import com.google.gson.Gson
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.beans.comic.Chapter as ComicChapter
import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.ext.resource
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.FileUtils
import com.tormeren.utils.base.PrefsUtils
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.network.NetworkUtils
import com.tormeren.utils.rx.handleResult

import io.reactivex.Flowable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import okhttp3.ResponseBody

class Downloader {

    /**
     * Set by exit(), or by getDownloadTask when no task is found and the app is inactive; once
     * true, the loop ends and launchTask returns at once.
     */
    var mExit = false
    /**
     * Fallback cap on chapters in the pool, used when the preferences are unavailable or hold no
     * value.
     */
    var mMaxDownloadThreadNum = 1
    var mMaxVip1DownloadThreadNum = 2
    /**
     * Keyed by chapter id; only the poll thread adds or removes entries, and an entry leaves only
     * through checkChapterPool's timeout, not when its download finishes.
     */
    private val mChapterPool = LinkedHashMap<Int, Chapter>()
    /**
     * Seconds; 60 means an entry is dropped once its locked_at is more than 60000 ms old.
     */
    var mPoolTimeout = 60
    /**
     * Seconds; database rows locked longer ago than this are released by resetChapterDatabase.
     */
    var mChapterTimeout = 10

    val mRetrofitHelper: RetrofitHelper
        get() = SinApp.instance.appComponent.retrofitHelper

    /**
     * 开始下载
     */
    fun launch() {
        object : Thread() {
            override fun run() {
                while (isRunnable()) {
                    try {
                        launchTask()
                        // If launchTask throws, this sleep is skipped and the loop polls again
                        // immediately.
                        sleep(10 * 1000L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.start()
    }

    /**
     * 下载任务
     */
    fun launchTask() {
        if (mExit) {
            return
        }

        if (!canDownload()) {
            return
        }

        val maxDownloadThreadNum = getMaxDownloadThreadNum()

        // When the pool is full, this tick only prunes it, so a new chapter can start on the next
        // tick at the earliest.
        if (mChapterPool.keys.size >= maxDownloadThreadNum) {
            checkChapterPool()
            return
        }

        // The reset runs only when no chapter is in the pool, so it never releases a row that a
        // running thread of this downloader still holds.
        if (mChapterPool.keys.size <= 0) {
            resetChapterDatabase()
        }

        val chapter = getDownloadTask() ?: return
        // Registered before the thread starts, so the next tick already counts this chapter
        // against the cap.
        mChapterPool[chapter.id] = chapter

        object : Thread() {
            override fun run() {
                downloadChapter(chapter)
            }
        }.start()
    }

    /**
     * 下载是否继续
     *
     * @return Boolean
     */
    private fun isRunnable(): Boolean {
        return !mExit
    }

    /**
     * 清除过期任务
     */
    private fun checkChapterPool() {
        val time = System.currentTimeMillis()
        // Iterates over a copied key list so entries can be removed during the loop.
        for (chapterID in mChapterPool.keys.toList()) {
            val chapter = mChapterPool[chapterID] ?: continue
            // Example: with mPoolTimeout 60 and locked_at 61000 ms ago, 61000 > 60000, so the
            // entry is removed.
            if (time - chapter.locked_at > mPoolTimeout * 1000) {
                mChapterPool.remove(chapterID)
            }
        }
    }

    /**
     * 重置任务
     */
    private fun resetChapterDatabase() {
        // Cutoff in milliseconds: with mChapterTimeout 10, only rows locked more than 10000 ms ago
        // match.
        val time = System.currentTimeMillis() - mChapterTimeout * 1000

        val sql = "UPDATE chapter SET status = 10, locked_at = 0" +
                " WHERE status = 11 AND locked_at < ?;"
        val query = SimpleSQLiteQuery(sql, arrayOf(time))
        var cursor: Cursor? = null
        try {
            // The update runs through query() and takes effect once the cursor is stepped; any
            // exception it throws is swallowed.
            cursor = AppUtils.database.query(query)
            if (cursor == null) {
                return
            }
            cursor.moveToFirst()
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
    }

    /**
     * 取出下一个任务
     *
     * @return Chapter|null
     */
    private fun getDownloadTask(): Chapter? {
        // The run block returns null from getDownloadTask itself, not just from the block.
        val chapter = AppUtils.database.chapterDao().getDownloadTask() ?: run {
            if (!SinApp.instance.mIsActive) {
                mExit = true
            }
            return null
        }

        // Marks the row locked with the current time and writes it back, so the next query does
        // not hand out the same chapter again.
        chapter.status = ComicChapter.DOWNLOAD_STATUS_LOCKED
        chapter.locked_at = System.currentTimeMillis()
        AppUtils.database.chapterDao().insertOne(chapter)
        return chapter
    }

    /**
     * 下载漫画
     *
     * @param chapter Chapter
     */
    private fun downloadChapter(chapter: Chapter) {
        if (!canDownload()) {
            return
        }

        // One slot per image index, filled with the saved filename as each image completes and
        // serialized as JSON.
        val imageList = arrayListOf<String>()

        mRetrofitHelper.getChapter(mapOf("id" to chapter.id.toString()))
            .compose(handleResult())
            .flatMap {

                chapter.setChapterModel(it)
                chapter.path = FileUtils.getChapterPath(chapter.id)

                //创建下载图片
                val imageArray = it.imageArray
                var index = 0
                val imageTasks = arrayListOf<ImageTask>()
                for (image in imageArray) {
                    // index always equals the list size here, so this appends an empty
                    // placeholder.
                    imageList.add(index, "")
                    imageTasks.add(
                        ImageTask(index, image)
                            .fromChapter(chapter)
                    )
                    index++
                }

                //去除已下载图片
                val downloadList = arrayListOf<ImageTask>()
                for (imageTask in imageTasks) {
                    // Nothing sets an ImageTask's status, so every task stays at 0 and is queued.
                    if (imageTask.status == 0) {
                        downloadList.add(imageTask)
                    }
                }

                Flowable.fromIterable(downloadList)
            }
            .flatMap { imageTask ->
                val storedChapter = AppUtils.database.chapterDao().getOne(chapter.id)
                if (storedChapter == null) { Flowable.fromCallable { imageTask } } else
                    downloadImage(imageTask)
            }
            .subscribe({
                val index = it.index
                // filename is set only by createFile, so null means nothing was written for this
                // image.
                val filename = it.filename ?: return@subscribe

                // Slots by the task's index, so the list keeps image order whatever order the
                // downloads finish in.
                imageList[index] = filename

                val storedChapter = AppUtils.database.chapterDao().getOne(chapter.id)
                if (storedChapter != null) {
                    // The whole list is rewritten on every image, with empty strings for images
                    // not yet saved.
                    val images = Gson().toJson(imageList)
                    chapter.images = images
                    AppUtils.database.chapterDao().insertOne(chapter)
                }

            }, {

                // Runs on any failure in the chain, including IOExceptions rethrown by
                // writeFile2Disk, and records the message unless the row was deleted.
                val storedChapter = AppUtils.database.chapterDao().getOne(chapter.id)
                if (storedChapter != null) {
                    chapter.status = ComicChapter.DOWNLOAD_STATUS_ERROR
                    chapter.message = it.message ?: it.toString()
                    AppUtils.database.chapterDao().insertOne(chapter)
                }

            }, {

                // Runs after every image has been handled; also refreshes the comic's counts.
                val storedChapter = AppUtils.database.chapterDao().getOne(chapter.id)
                if (storedChapter != null) {
                    chapter.status = ComicChapter.DOWNLOAD_STATUS_DONE
                    AppUtils.database.chapterDao().insertOne(chapter)
                    val comic = AppUtils.database.comicDao().getOne(chapter.comic_id)
                    comic?.updateCount()
                }

            }, { s ->
                s.request(999)
            }).dispose()
    }

    /**
     * 下载图片
     *
     * @param task ImageTask
     * @return Flowable<ImageTask>
     */
    private fun downloadImage(task: ImageTask): Flowable<ImageTask> {
        val url = task.url.resource()
        return mRetrofitHelper.download(url).map {
            // Rechecked after the response arrives so that no file is created for a chapter
            // deleted during the download.
            val storedChapter = AppUtils.database.chapterDao().getOne(task.chapterID)
            if (storedChapter == null) {
                task.isChapterAlive = false
            } else {
                val file = task.createFile()
                writeFile2Disk(it, file)
            }
            task
        }
    }

    /**
     * 写入文件
     *
     * @param response ResponseBody
     * @param file File
     */
    private fun writeFile2Disk(response: ResponseBody, file: File) {
        var outputStream: OutputStream? = null

        val inputStream = response.byteStream()

        try {
            // Copies the body in 1024-byte chunks until read returns -1.
            val buffer = ByteArray(1024)

            outputStream = FileOutputStream(file)

            while (true) {
                val read = inputStream.read(buffer)

                if (read == -1) {
                    break
                }

                outputStream.write(buffer, 0, read)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Rethrown so the failure propagates out of downloadImage's map into downloadChapter's
            // error handler.
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // Each stream is closed in its own try so a failure closing one still closes the
            // other.
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 网络状况判断
     * @return Boolean
     */
    private fun canDownload(): Boolean {
        val setting = Setting()
        val isWiFi = NetworkUtils.isWifiConnected(SinApp.instance)
        // Downloads are allowed on Wi-Fi, or on any network when the cellular download setting is
        // on.
        return setting.cellularDownload || isWiFi
    }

    /**
     * 获取最大下载线程数
     *
     * @return Int
     */
    private fun getMaxDownloadThreadNum(): Int {
        // Falls back to mMaxDownloadThreadNum when PrefsUtils.instance is null.
        return PrefsUtils.instance?.run {
            val max = this.getInt("max_download_thread_num", mMaxDownloadThreadNum)
            val vip1Max = this.getInt("max_vip1_download_thread_num", mMaxVip1DownloadThreadNum)
            max
        } ?: mMaxDownloadThreadNum
    }

    fun exit() {
        mExit = true
    }
}
