package com.tormeren.manhua

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.view.View
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.dao.SubscriptionDao
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.main.BookshelfFragment
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.access.UserUtils
import com.tormeren.utils.base.AppUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Support for the reading and bookshelf tests: time that passes, fresh users, the database, the network. */
object Shelf {
    /**
     * A getter, so each read uses the SinApp instance of the current sandbox.
     */
    val api get() = SinApp.instance.appComponent.retrofitHelper

    /** Lets [ms] of the app's time pass. */
    fun pass(ms: Long) {
        // uptimeMillis follows Robolectric's clock, which only waitLive's steps advance. Each
        // round adds 50 ms of app time and sleeps 20 ms of real time, so 1000 ms takes about 20
        // rounds. The real-time limit of ms + 10 s leaves plenty of room.
        val end = SystemClock.uptimeMillis() + ms
        AppDriver.waitLive(ms + 10000, 50) { SystemClock.uptimeMillis() >= end }
    }

    /** Room refuses the main thread, so the database is read and written on another. */
    fun <T> db(f: (SubscriptionDao) -> T): T = AppDriver.io { f(AppUtils.getDatabase().subscriptionDao()) }

    fun rows(type: Int, comic: Int? = null): List<Subscription> =
        db { it.all }.filter { it.type == type && it.user_id == UserUtils.userId && (comic == null || it.comic_id == comic) }

    /** Registers a fresh user on the server; logs in through UserUtils (which starts the sync) unless told not to. */
    fun newUser(login: Boolean = true): User {
        val key = api.getRegisterKey().blockingFirst().data!!
        // nanoTime keeps names unique across tests that share the same server.
        val name = "shelf" + System.nanoTime()
        val user = api.register(mapOf("key" to key, "username" to name, "password" to "secret7")).blockingFirst().data!!
        if (login) UserUtils.login(user)
        return user
    }

    /** A fresh user whose subscriptions and history (comic to page) are on the server; not logged in yet. */
    fun serverUser(subscribed: List<Int>, read: Map<Int, Int> = emptyMap()): User {
        val user = newUser(login = false)
        // The token alone lets the calls below act as this user without logging in, so no sync
        // starts.
        UserUtils.setAccessToken(user.access_token)
        subscribed.forEach { api.addSubscription(Subscription(comic_id = it)).blockingFirst() }
        read.forEach { (comic, page) ->
            api.addHistory(Subscription(comic_id = comic, type = 1, read_chapter_id = comic * 100 + 1, read_chapter_page = page)).blockingFirst()
        }
        return user
    }

    /** MainActivity with its bookshelf tab tapped, as a user opens it. */
    fun bookshelf(): MainActivity {
        val main = AppDriver.main()
        // Tab 2 of the main tabs is the bookshelf.
        UiSteps.tab(main.findViewById(R.id.tab_main), 2)
        pass(1000)
        return main
    }

    /** The bookshelf page's view on [main] (its tabs, edit and push buttons, avatar). */
    fun shelf(main: MainActivity): View = main.supportFragmentManager.fragments.first { it is BookshelfFragment }.requireView()

    /** Taps the bookshelf's own tab [i] (0 subscriptions, 1 history) and gives its fragment. */
    fun shelfTab(main: MainActivity, i: Int): androidx.fragment.app.Fragment {
        val shelf = shelf(main)
        UiSteps.tab(shelf.findViewById(R.id.sldTabs), i)
        pass(1000)
        val pager = shelf.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i)
    }

    fun network(wifi: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        // A connected, available network of the chosen type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** No network at all, as in airplane mode. */
    fun offline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** The activities [from] has started since last asked. */
    fun started(from: android.app.Activity): List<String> =
        generateSequence { shadowOf(from).nextStartedActivity }.map { it.component?.className ?: "$it" }.toList()
}
