/*
 * Turns app link strings into navigation between screens, and loads images into views with Glide.
 * jumpUri dispatches on the link's scheme prefix. Internal links go to jumpToPage, which resolves
 * the path through Route and either starts that activity or, when already on it, updates the
 * current screen in place. h5, full and http(s) links open web activities with the link in the
 * "uri" extra. The displayImage overloads share Glide defaults of full disk caching with no
 * animation: string paths are resolved by resource(), while remote Uris get extra request headers.
 */
package com.tormeren.manhua.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.di.components.AppComponent
import com.tormeren.manhua.modules.MainActivity
import com.tormeren.manhua.modules.comic.ChapterViewActivity
import com.tormeren.manhua.modules.comic.ComicViewActivity
import com.tormeren.manhua.modules.comic.SearchActivity
import com.tormeren.manhua.modules.web.FullActivity
import com.tormeren.manhua.modules.web.H5Activity
import com.tormeren.manhua.modules.web.WebActivity
import com.tormeren.manhua.utils.Route
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.SettingUtils

/**
 * Ignores the receiver: every Context yields the one component held by the application instance.
 */
fun Context.getComponent(): AppComponent {
    return SinApp.instance.appComponent
}

fun Context.jumpUri(uri: String) {
    if (uri.startsWith("sinmh://")) {
        val path = uri.substring(8)
        this.jumpToPage(path)
    } else if (uri.startsWith("sinmh-h5://")) {
        val url = uri.substring(11)
        val intent = Intent(this, H5Activity::class.java)
        intent.putExtra("uri", url)
        startActivity(intent)
    } else if (uri.startsWith("full://")) {
        val url = uri.substring(7)
        val intent = Intent(this, FullActivity::class.java)
        intent.putExtra("uri", url)
        startActivity(intent)
    } else if ("^https?://.+".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)).matches(uri)) {
//      路由到 webView 页面
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("uri", uri)
        startActivity(intent)
    }
}

/**
 * For "comic/12?id=5" this gives path "comic/12", query "id=5" and a "uri" extra of "12?id=5";
 * without a '?' the query is empty. A path unknown to Route does nothing.
 */
private fun Context.jumpToPage(uri: String) {
    val path = uri.substringBefore('?')
    val query = if (uri.indexOf("?") > -1) {
        uri.substringAfter('?')
    } else {
        ""
    }
    val activity = Route.getActivity(path)
    if (activity != null) {
        val intent = Intent(this, activity)
        intent.putExtra("path", path)
        intent.putExtra("query", query)
        intent.putExtra("uri", uri.substringAfter('/', "")) // H5Activity reads its page ("h5/<page>") as "uri"
        // When already on the target screen, reuses it instead of stacking a copy: MainActivity
        // swaps its fragment and the comic and chapter screens reload. Any other matching activity
        // class falls through the when, and nothing happens.
        if (this::class.java == activity) {
            when (this) {
                is MainActivity -> this.changeFragment(path)
                is ComicViewActivity -> this.reload(path, query)
                is ChapterViewActivity -> this.reload(path, query)
                is SearchActivity -> startActivity(intent) // a search link on the search page opens its results
            }
        } else {
            startActivity(intent)
        }
    }
}

/**
 * Options passed by a caller replace these defaults entirely rather than merging with them.
 */
fun Context.displayImage(path: String, imageView: ImageView, defaultOptions: RequestOptions? = null) {
    val options = defaultOptions ?: RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    Glide.with(this).setDefaultRequestOptions(options).load(path.resource()).into(imageView)
}

fun Context.displayImage(path: String, holder: BaseViewHolder, resId: Int, defaultOptions: RequestOptions? = null) = displayImage(path, holder.getView<ImageView>(resId), defaultOptions)

fun Context.displayImage(uri: Uri, imageView: ImageView, defaultOptions: RequestOptions? = null) {
    val options = defaultOptions ?: RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.sakura_gray)
    // Remote images are requested with the API base as Referer and the app's user-agent string;
    // local file Uris are loaded directly without headers.
    val url = if (uri.scheme != "file") {
        GlideUrl(uri.toString(), object : Headers {
            override fun getHeaders(): Map<String, String> {
                return mutableMapOf("Referer" to SettingUtils.dataApiBase, "User-Agent" to AppUtils.getString(R.string.app_api_ua))
            }
        })
    } else {
        uri
    }
    Glide.with(this)
            .setDefaultRequestOptions(options)
            .load(url)
            .into(imageView)
}

fun Context.displayImage(uri: Uri, holder: BaseViewHolder, resId: Int, defaultOptions: RequestOptions? = null) = displayImage(uri, holder.getView<ImageView>(resId), defaultOptions)
