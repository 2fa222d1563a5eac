/*
 * Resolves a route path to an Activity class by its first "/"-separated segment, looked up in a
 * fixed key table. For example, "comic/123" yields key "comic" and so ComicViewActivity; an
 * unknown key yields null. Fragment lookup ignores the path and returns a new MainFragment.
 */
package com.tormeren.manhua.utils

import androidx.fragment.app.Fragment
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.account.LoginActivity
import com.tormeren.manhua.modules.account.RegisterActivity
import com.tormeren.manhua.modules.comic.ChapterViewActivity
import com.tormeren.manhua.modules.comic.ComicDownloadActivity
import com.tormeren.manhua.modules.comic.ComicIndexActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.comic.SearchActivity
import com.tormeren.manhua.modules.download.DownloadComicActivity
import com.tormeren.manhua.modules.download.DownloadIndexActivity
import com.tormeren.manhua.modules.main.MainFragment
import com.tormeren.manhua.modules.setting.FeedbackActivity
import com.tormeren.manhua.modules.setting.SettingGeneralActivity
import com.tormeren.manhua.modules.setting.SettingIndexActivity
import com.tormeren.manhua.modules.web.H5Activity

/**
* Android路由框架
* */
object Route {
    /**
     * Only paths[0] is used, so "h5/page/1" gives H5Activity; an empty path splits to a single ""
     * that matches no key and returns null. Keys are case-sensitive, so "Comic" also returns null.
     */
    fun getActivity(path: String): Class<*>? {
        val paths = path.split("/")
        val key = paths[0]

        if (getActivityMap().containsKey(key)) {
            val activity = getActivityMap().getValue(key)

            // Narrows the map's Any value to Class<*>; a value of any other type falls through to
            // null.
            if (activity is Class<*>) {
                return activity
            }
        }

        return null
    }

    /**
     * Each call builds a new MainFragment whatever the path.
     */
    fun getFragment(path: String): Fragment {
        return MainFragment()
    }

    /**
     * Builds a fresh HashMap on every call, so getActivity creates it twice per lookup.
     */
    private fun getActivityMap(): HashMap<String, Any> {
        return hashMapOf(
            "list" to ComicIndexActivity::class.java,
            "comic" to ComicViewActivity::class.java,
            "chapter" to ChapterViewActivity::class.java,
            "search" to SearchActivity::class.java,

            "login" to LoginActivity::class.java,
            "register" to RegisterActivity::class.java,

            "comicDownload" to ComicDownloadActivity::class.java,
            "downloadIndex" to DownloadIndexActivity::class.java,
            "downloadComic" to DownloadComicActivity::class.java,

            "feedback" to FeedbackActivity::class.java,

            "setting" to SettingIndexActivity::class.java,
            "settingGeneral" to SettingGeneralActivity::class.java,

            "h5" to H5Activity::class.java,

            "main" to MainActivity::class.java
        )
    }

    private fun getFragmentMap(): HashMap<String, Any> {
        return hashMapOf()
    }
}
