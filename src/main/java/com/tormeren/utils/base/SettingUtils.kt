/*
 * Holds app-wide settings and the upgrade flow as a singleton. fetch pulls the server Setting on
 * an io thread and stores it through saveToPrefs. onlineCheckUpgrade pulls the Version, stamps
 * lastCheckedAt, writes it as JSON into a disk cache and, when called from SettingIndexActivity,
 * hands it to that screen. showUpgradeDialog asks the user, downloadClient shows download
 * progress, and install hands the finished APK to the system installer. Every subscription goes
 * into one shared CompositeDisposable that unSubscribe clears, and the base URL getters prefer
 * saved prefs values over string resources.
 */
package com.tormeren.utils.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.jakewharton.disklrucache.DiskLruCache
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.app.Version
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.setting.SettingIndexActivity
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.network.DownloadListener
import com.tormeren.utils.network.DownloadUtil
import com.tormeren.utils.rx.handleResult

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

object SettingUtils {

    /**
     * Only one upgrade dialog is kept; showUpgradeDialog dismisses the previous one before showing
     * a new one.
     */
    var mAlertDialog:AlertDialog?=null;

    val mRetrofitHelper:RetrofitHelper
        get() {
            // Looked up on each access instead of stored, so it reflects the app component at call
            // time.
            return SinApp.instance.appComponent.retrofitHelper
        }
    val mDb: DatabaseRoom
        get() {
            return AppUtils.getDatabase()
        }
    /**
     * Shared by every request started here; clear disposes them but leaves the container open for
     * later adds.
     */
    val mCompositeDisposable:CompositeDisposable = CompositeDisposable()

    private var mCache:DiskLruCache? = null

    /**
     * One open cache per folder: each open keeps a journal writer, and two on one folder lose each
     * other's entries.
     */
    val cache:DiskLruCache
        /**
         * Synchronized so two threads cannot both see no cache and open the same folder twice.
         */
        @Synchronized get() {
            val packageInfo = SinApp.instance.getPackageManager().getPackageInfo(
                    SinApp.instance.getPackageName(), PackageManager.GET_ACTIVITIES)
            // An existing cache is reused only while it still points at the current external cache
            // dir. Otherwise a new one opens with the version code as app version, so DiskLruCache
            // drops entries written by another version code, with one value per key and a cap of 4
            // * 1024 * 1024 = 4194304 bytes.
            val cache = mCache?.takeIf { it.directory == SinApp.instance.externalCacheDir }
                    ?: DiskLruCache.open(SinApp.instance.externalCacheDir, packageInfo.versionCode, 1, 4 * 1024 * 1024.toLong())
            mCache = cache
            return cache
        }

    /**
     * 拉取setting
     */
    fun fetch(){
        // Runs the request on an io thread; the error and completion handlers do nothing, so a
        // failed fetch leaves the saved prefs as they were.
        val disposable=mRetrofitHelper.getSettings().compose(handleResult()).subscribeOn(Schedulers.io()).subscribe({setting ->
            setting.saveToPrefs()
        },{
            throwable ->

            throwable.message
        },{
        })

        // Tracked so unSubscribe can dispose it.
        addSubscribe(disposable)
    }

    /**
     * 检查升级
     * 这里要注意，如果setting页面调用，setting页面进行展示
     */
    fun onlineCheckUpgrade(context: Context){
        val disposable=mRetrofitHelper.getVersion().compose(handleResult()).subscribeOn(Schedulers.io()).subscribe({version ->

            version.lastCheckedAt=System.currentTimeMillis()

            // Saved before the screen is updated, so getVersionFromCache returns this check
            // together with its lastCheckedAt time.
            saveVersionToCache(version)

            // Other callers only get the cache write. The settings screen is updated on the UI
            // thread because subscribe runs on io.
            if(context is SettingIndexActivity){
                AppUtils.runOnUI{
                    context.showUpgrade(version)
                }
            }
        },{
            throwable ->

            throwable.message
 
        },{
        })
        addSubscribe(disposable)
    }

    fun saveVersionToCache(version:Version){
        // edit returns null while another edit on the same key is open, and then nothing is saved.
        val editor=SettingUtils.cache.edit("version")?:return
        try {
            // Index 0 because the cache was opened with one value per entry; commit is what makes
            // the new value visible to get.
            val output = editor.newOutputStream(0)?:return
            output.write(Gson().toJson(version).toByteArray())
            output.close()
            editor.commit()
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    fun getVersionFromCache():Version? {
        return try {
            // When no entry exists, the call on the snapshot throws. That exception, like any read
            // or JSON parse failure, becomes a null return.
            val snapShot = SettingUtils.cache.get("version")
            val value = snapShot.getString(0)
            Gson().fromJson<Version>(value, Version::class.java)
        }catch (e:Throwable){
            null
        }
    }

    /**
     * 对话框
     */
    fun showUpgradeDialog(context: Context,version: Version,force:Boolean = false){

        if(mAlertDialog!=null){
            mAlertDialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle("已有新版本")
        builder.setMessage(version.description)
        // A forced dialog ignores back and outside taps and has no skip button, leaving only the
        // upgrade button.
        if(force){
            builder.setCancelable(false)
        }else{
            builder.setNegativeButton("暂不升级",
                    { dialog: DialogInterface?, which: Int ->
                        if (context is MainActivity) {
                            // The skipped version code is recorded only when the dialog was shown
                            // from MainActivity.
                            PrefsUtils.getInstance()?.putInt("skip_version",version.version_code)
                        }
                    })
        }

        builder.setPositiveButton("立即升级",
                { dialog: DialogInterface?, which: Int ->
                    downloadClient (context, version.url,force)
                })

        mAlertDialog= builder.show()

    }

    /**
     * 下载更新安装
     */
    fun downloadClient (context:Context,url:String,force:Boolean=false){
        val progressDialog= ProgressDialog(context)
        progressDialog.setTitle("正在下载中...")
        progressDialog.setCancelable(!force)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // With max 100, each onProgress value is shown out of 100; for example, 42 fills 42 of the
        // bar.
        progressDialog.max = 100
        progressDialog.show()
        val downloadUtil = DownloadUtil()
        downloadUtil.downloadFile(url, object : DownloadListener {
            override fun onStart() {
            }

            override fun onProgress(currentLength: Int) {
                progressDialog.progress = currentLength
            }

            override fun onFinish(localPath: String) {
                progressDialog.dismiss()
                // The dialog closes before the installer starts. On failure it simply closes and
                // shows no message.
                install(localPath)
            }

            override fun onFailure(erroInfo: String) {
                progressDialog.dismiss()
            }
        })
    }

    internal fun install(filePath:String){
        val file = File(filePath)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From API 24, file URIs cannot be passed to other apps, so the APK is shared through the
        // FileProvider at package name plus .fileprovider with read permission granted.
        if (Build.VERSION.SDK_INT >= 24) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,   参数3  共享的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val apkUri = FileProvider.getUriForFile(SinApp.instance, SinApp.instance.packageName + ".fileprovider", file)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        SinApp.instance.startActivity(intent)
    }


    /**
     * 封装addSubscribe
     */
    fun addSubscribe(disposable: Disposable){
        mCompositeDisposable.add(disposable)
    }

    fun unSubscribe(){
        mCompositeDisposable.clear()
    }

    /**
     * 获取local的setting
     */
    val local:Setting
        get() {
            // Builds a new Setting with no arguments on each access; it does not read the values
            // saved by fetch.
            return Setting()
        }

    /**
     * 获取app的api
     */
    val appApiBase: String
        get() {
            // The prefs value wins. The resource string is used when PrefsUtils is unavailable or
            // has no value for the key, for example before any value is saved.
            return PrefsUtils.getInstance()?.getString("app_api_base")?:AppUtils.getString(R.string.app_api_base)
        }

    /**
     * 获取data的api
     */
    val dataApiBase: String
        get() {
            return PrefsUtils.getInstance()?.getString("data_api_base")?:AppUtils.getString(R.string.data_api_base)
        }

    /**
     * 获取资源地址
     */
    val resourceBase: String
        get() {
            return PrefsUtils.getInstance()?.getString("resource_base")?:AppUtils.getString(R.string.resource_base)
        }

    /**
     * 获取h5的api
     */
    val h5ApiBase: String
        get() {
            return PrefsUtils.getInstance()?.getString("h5_api_base")?:AppUtils.getString(R.string.h5_api_base)
        }
}
