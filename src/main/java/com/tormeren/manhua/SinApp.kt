/*
 * Sets up app-wide state once, in the process whose name equals the package name. It builds a
 * dependency component on first use, keeps a record of live activities, and runs a fixed series of
 * initializers in onCreate. When onCreate runs in any other process it returns early, so none of
 * that setup runs there, and instance is never assigned. Activities add and remove themselves
 * through addActivity and removeActivity, and exitApp finishes every activity still recorded.
 * changeJPushStatus can be called again later to bring the push state in line with the saved
 * setting.
 */
package com.tormeren.manhua

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.baidu.mobstat.StatService
import com.facebook.stetho.Stetho
import com.tormeren.manhua.beans.basic.Setting
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.di.components.AppComponent
import com.tormeren.manhua.di.components.DaggerAppComponent
import com.tormeren.manhua.di.modules.ApiModule
import com.tormeren.manhua.di.modules.AppModule
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.services.CoreService
import com.tormeren.manhua.utils.SubscriptionUtil
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.CrashHandler
import com.tormeren.utils.base.LogUtils
import com.tormeren.utils.base.PrefsUtils
import com.tormeren.utils.base.SettingUtils
import com.tormeren.utils.network.NetworkUtils

class SinApp : Application() {
    /**
     * Built on first access, after the application object exists; every later read returns that
     * same component.
     */
    val appComponent: AppComponent by lazy {
        DaggerAppComponent.builder()
                .apiModule(ApiModule())
                .appModule(AppModule(this))
                .build()
    }

    /**
     * LinkedHashSet keeps insertion order and ignores a second add of the same activity.
     */
    private val allActivities: MutableSet<Activity> = LinkedHashSet()
    var mIsActive: Boolean = true
    var mDb: DatabaseRoom? = null

    fun addActivity(act: Activity) {
        allActivities.add(act)
    }

    fun removeActivity(act: Activity) {
        allActivities.remove(act)
    }

    fun activityCount(): Int {
        return allActivities.size
    }

    fun isMainLaunched(): Boolean {
        return allActivities.any { it is MainActivity }
    }

    /**
     * Each recorded activity is asked to finish, but the set is not cleared here, so entries stay
     * until removeActivity is called for them.
     */
    fun exitApp() {
        synchronized(this) {
            allActivities.forEach { it.finish() }
            mIsActive = false
        }
    }

    override fun onCreate() {
        super.onCreate()

        val packageName = this.packageName  //获取包名
        val processName = this.getProcessName(this, Process.myPid())  //获取进程名
        // For example, a process named "<package>:remote" does not match, so setup is skipped; a
        // null name also skips it.
        if (packageName != processName) {
            return
        }
        mIsActive = true
        AppUtils.init(this)

        // Assigned only in the main process; reading the lateinit instance before this line throws
        // UninitializedPropertyAccessException.
        instance = this

        initNetwork()

        initCoreService()

        initStetho()

        initCrashHandler()

        initLog()

        initPrefs()

        initData()

        initJPush()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs when the base context is attached, which happens before onCreate.
        MultiDex.install(this)
    }

    /**
     * Scans the running processes and returns the name of the one whose pid matches, or null if
     * none does.
     */
    private fun getProcessName(context: Context, pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses

        runningApps.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        return null
    }

    private fun initCrashHandler() {
        CrashHandler.instance.init(this)
    }

    private fun initLog() {
        LogUtils.init(this)
    }

    private fun initPrefs() {
        PrefsUtils.init(this, packageName + "_preference", Context.MODE_MULTI_PROCESS)
    }

    private fun initStetho() {
        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(
                        Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(
                        Stetho.defaultInspectorModulesProvider(this))
                .build())
    }

    private fun initNetwork() {
        NetworkUtils.startNetService(this)
    }

    private fun initCoreService() {
        val intent = Intent(this, CoreService::class.java)
        startService(intent)
    }

    private fun initData() {
        StatService.autoTrace(this)
        SettingUtils.onlineCheckUpgrade(this)
        SettingUtils.fetch()
        SubscriptionUtil.sync()
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        changeJPushStatus()
    }

    fun changeJPushStatus() {
        // Each branch changes push state only when it differs from the setting, so repeated calls
        // leave it unchanged.
        when (Setting().comicUpdateNotify) {
            true -> {
                if (JPushInterface.isPushStopped(this))
                    JPushInterface.resumePush(this)
            }
            false -> {
                if (!JPushInterface.isPushStopped(this))
                    JPushInterface.stopPush(this)
            }
        }
    }

    companion object {
        lateinit var instance: SinApp
    }
}
