package com.tormeren.manhua

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.dao.SubscriptionDao
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executors

/** Support for the reading and bookshelf tests: time that moves, fresh users, the database, the network. */
object Shelf {
    private val dbThread = Executors.newSingleThreadExecutor()
    val api get() = SinApp.instance.appComponent.retrofitHelper

    /** Runs the main looper with its clock moving (50 ms a step) until [cond] holds. */
    fun until(ms: Long = 10000, cond: () -> Boolean) = AppDriver.waitFor(ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); cond()
    }

    /** Lets [ms] of the app's time pass. */
    fun pass(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        until(ms + 10000) { SystemClock.uptimeMillis() >= end }
    }

    /** Room refuses the main thread, so the database is read and written on another. */
    fun <T> db(f: (SubscriptionDao) -> T): T = dbThread.submit<T> { f(AppUtils.getDatabase().subscriptionDao()) }.get()

    fun rows(type: Int, comic: Int? = null): List<Subscription> =
        db { it.all }.filter { it.type == type && it.user_id == UserUtils.userId && (comic == null || it.comic_id == comic) }

    /** Registers a fresh user on the server; logs in through UserUtils (which starts the sync) unless told not to. */
    fun newUser(login: Boolean = true): User {
        val key = api.getRegisterKey().blockingFirst().data!!
        val name = "shelf" + System.nanoTime()
        val user = api.register(mapOf("key" to key, "username" to name, "password" to "secret7")).blockingFirst().data!!
        if (login) UserUtils.login(user)
        return user
    }

    fun network(wifi: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** The shown view under [root] whose text is [text]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps what shows [text] under [root]: a list's row, or the view itself. */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" shown")
        while (v.parent is View && v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        (if (v.parent is androidx.recyclerview.widget.RecyclerView) v else find(root, text)!!).performClick()
    }

    /** The activities [from] has started since last asked. */
    fun started(from: android.app.Activity): List<String> =
        generateSequence { shadowOf(from).nextStartedActivity }.map { it.component?.className ?: "$it" }.toList()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
