package com.tormeren.utils.base

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * The app's own files directory on external storage, or internal storage without one; no
     * trailing slash.
     */
    fun createRootPath(context: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable, and files then go
        // to internal storage.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        createDir(dir.absolutePath)
        return dir.absolutePath
    }

    /**
     * Directory of a downloaded chapter's images, ending in "/".
     */
    fun getChapterPath(chapterId: Int): String {
        // Example: chapter 42 gives "<root>/chapter/42/". Throws if AppUtils.init has not run.
        return "${createRootPath(AppUtils.getAppContext()!!)}/chapter/$chapterId/"
    }

    fun createDir(path: String) {
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    fun createFile(file: File) {
        if (!file.exists()) {
            // Parents first, because createNewFile fails when its directory is missing.
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    fun delete(path: String) {
        File(path).deleteRecursively()
    }

    fun writeFile(path: String, content: String) {
        File(path).writeText(content)
    }
}
