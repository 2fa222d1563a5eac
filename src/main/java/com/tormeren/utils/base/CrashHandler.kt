/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous one. On a crash it collects app version and Build fields into a shared map. It writes
 * them, with the stack trace and cause chain, to a timestamped text file under the app's log
 * directory. It then shows a toast from a new looper thread, waits three seconds and kills the
 * process. init must run with a context before any crash, because collection and file paths read
 * that context. getLastLog returns the most recently modified file in the same log directory.
 */
package com.tormeren.utils.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.Process
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var mContext: Context? = null

    /**
     * Keyed device and version entries; each crash overwrites matching keys, and the map is never
     * cleared.
     */
    private val infos = HashMap<String, String>()
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        private var INSTANCE: CrashHandler? = null

        /**
         * get the instance of CrashHandler
         *
         * @return CrashHandler 的对象
         */
        val instance: CrashHandler
            get() {
                if (INSTANCE == null) INSTANCE = CrashHandler()
                return INSTANCE!!
            }
    }

    /**
     * init CrashHandler
     *
     * @param context
     */
    fun init(context: Context) {
        mContext = context
        // The previous handler is saved before this one replaces it, so cases left unhandled can
        // be passed on.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * it will be call back, if any uncatched exception has occurred.
     *
     * @param thread
     * @param ex
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Delegates only when handling failed, which happens just for a null throwable, and a
        // previous handler exists. Every other case, including no previous handler, logs the crash
        // and exits here.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler!!.uncaughtException(thread, ex)
        } else {
            Thread(Runnable {
                // The crashing thread may be the main thread, so a new thread prepares its own
                // Looper to show the toast.
                Looper.prepare()
                ToastUtils.showSingleToast("哎呀，程序发生异常啦...")
                Looper.loop()
            }).start()
            try {
                // The pause gives the toast time to show before the process is killed.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {

            }
            // exit app
            Process.killProcess(Process.myPid())
            System.exit(1)
        }
    }

    /**
     * if handle the exception
     *
     * @param ex
     * @return true if the exception was handled
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) return false
        collectDeviceInfo(mContext)
        saveCrashInfo2File(ex)
        return true
    }

    /**
     * collect device info
     *
     * @param ctx
     */
    fun collectDeviceInfo(ctx: Context?) {
        try {
            val pm = ctx!!.packageManager
            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // Stored as the text "null" when the package has no version name.
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = "" + pi.versionCode
                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                // Static Build fields are read by reflection with a null receiver; any field whose
                // read throws is skipped.
                infos[field.name] = field.get(null).toString()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 获取最后的一条日志
     */
    fun getLastLog(): File? {
        val dir = "${FileUtils.createRootPath(mContext!!)}/log/"
        var files = File(dir)
        val logs = ArrayList<File>()
        // listFiles returns null when the log directory does not exist: then there is no log.
        for (file in files.listFiles() ?: return null) {
            if (file.isFile) {
                logs.add(file)
            }
        }

        val iterator = logs.iterator()
        // Keeps the newest file by modification time; on a tie, the file listed first wins.
        if (iterator.hasNext()) {
            var returnFile = iterator.next()
            var lastModified = returnFile.lastModified()
            while (iterator.hasNext()) {
                val nextFile = iterator.next()
                val timestamp = nextFile.lastModified()
                if (lastModified < timestamp) {
                    lastModified = timestamp
                    returnFile = nextFile
                }
            }
            return returnFile
        }
        return null
    }

    /**
     * save crash info to file
     *
     * @param ex
     */
    private fun saveCrashInfo2File(ex: Throwable) {
        val sb = StringBuilder()
        sb.append("<<<<<<<<<<<<<<<----START---->>>>>>>>>>>>>>>>>>\n")
        for ((key, value) in infos) {
            sb.append(key + "=" + value + "\n")
        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Each cause in the chain is printed in turn after the main trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        sb.append("<<<<<<<<<<<<<<<<<----END---->>>>>>>>>>>>>>>>>>\n")
        // Names are local time to the second, so two crashes in the same second map to the same
        // file name.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val fileName = "$timestamp.txt"
        val dir = "${FileUtils.createRootPath(mContext!!)}/log/"
        val file = File(dir + fileName)
        FileUtils.createFile(file)
        FileUtils.writeFile(file.absolutePath, sb.toString())
    }

}
