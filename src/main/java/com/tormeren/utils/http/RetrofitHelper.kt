/*
 * Wraps two Retrofit services behind one class: AppApi for app-level resources (files, remote
 * settings, version check, splash) and MainApi for comic content, accounts, feedback,
 * subscriptions and reading history. Most methods forward their arguments unchanged and return the
 * service's Flowable or Call for the caller to subscribe to or execute. Methods that act for the
 * signed-in user read the access token from UserUtils at call time and pass it next to the request
 * data. Subscription and history methods flatten the local database Subscription record into maps
 * of request fields. The class holds no state beyond the two injected services.
 */
package com.tormeren.utils.http

import android.content.pm.PackageManager
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.api.AppApi
import com.tormeren.manhua.api.MainApi
import com.tormeren.manhua.beans.app.RemoteSetting
import com.tormeren.manhua.beans.app.Splash
import com.tormeren.manhua.beans.app.Version
import com.tormeren.manhua.beans.basic.Block
import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.Filter
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY
import com.tormeren.manhua.beans.user.User
import com.tormeren.utils.access.UserUtils
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Callers receive both services through the constructor, so the same helper can be built with
 * different service instances.
 */
class RetrofitHelper(private val appApi: AppApi, private val mainApi: MainApi) {
    fun download(url: String): Flowable<ResponseBody> {
        return appApi.file(url)
    }

    fun downloadFile(url: String): Call<ResponseBody> {
        return appApi.downloadFile(url)
    }

    fun getSettings(): Flowable<HttpResponse<RemoteSetting>> {
        return appApi.getSettings()
    }

    fun getVersion(): Flowable<HttpResponse<Version>> {
        // The running app looks up its own package, so getPackageInfo finds an entry rather than
        // throwing NameNotFoundException.
        val packageManager = SinApp.instance.packageManager
        val info = packageManager.getPackageInfo(SinApp.instance.packageName, PackageManager.GET_ACTIVITIES)

        // The installed build's integer versionCode is the only argument sent for the version
        // check.
        return appApi.getVersion(info.versionCode)
    }

    fun getMainManhuaBlock(): Flowable<HttpResponse<MutableList<Block>>> {
        return mainApi.getMainManhuaBlock()
    }

    fun getMainCategoryBlock(): Flowable<HttpResponse<MutableList<Block>>> {
        return mainApi.getMainCategoryBlock()
    }

    /**
     * A call with no arguments asks for the "index" category with no extra query parameters.
     */
    fun getManhuaBlock(category: String = "index", queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<MutableList<Block>>> {
        return mainApi.getManhuaBlock(category, queryMap)
    }

    fun getComicList(queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<MutableList<Comic>>> {
        return mainApi.getComicList(queryMap)
    }

    fun getComicSearch(queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<MutableList<Comic>>> {
        return mainApi.getComicSearch(queryMap)
    }

    fun getComic(queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<Comic>> {
        return mainApi.getComic(queryMap)
    }

    fun getChapter(queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<Chapter>> {
        return mainApi.getChapter(queryMap)
    }

    fun getComicFilter(): Flowable<HttpResponse<MutableList<Filter>>> {
        return mainApi.getComicFilter()
    }

    fun getFeedbackCategory(pid: Int): Flowable<HttpResponse<MutableList<FeedbackCategory>>> {
        return mainApi.getFeedbackCategory(pid)
    }

    fun postFeedbackCategory(map: Map<String, String>, attachment: File?): Flowable<HttpResponse<String>> {
        // Each map entry becomes a plain text form field, and the optional file is appended after
        // them.
        val builder = MultipartBody.Builder()
        for ((key, value) in map) {
            builder.addFormDataPart(key, value)
        }
        if (attachment != null) {
            // The attachment is labelled text/plain whatever the file holds, and it is sent under
            // the part name "attachment" with its own file name.
            val body = RequestBody.create(MediaType.parse("text/plain"), attachment)
            builder.addFormDataPart("attachment", attachment.name, body)
        }
        // The builder defaults to multipart/mixed, so the type is set to multipart/form-data
        // before building.
        builder.setType(MultipartBody.FORM)
        // OkHttp's build throws IllegalStateException when no part was added, which happens with
        // an empty map and a null attachment.
        val body = builder.build()

        return mainApi.postFeedback(body, UserUtils.getAccessToken())
    }

    fun getSplash(): Flowable<Splash> {
        return appApi.getSplash()
    }

    fun getUser(): Flowable<HttpResponse<User>> {
        return mainApi.getUser(UserUtils.getAccessToken())
    }

    fun login(queryMap: Map<String, String> = emptyMap()): Flowable<HttpResponse<User>> {
        return mainApi.login(queryMap)
    }

    fun register(queryMap: Map<String, String> = LinkedHashMap()): Flowable<HttpResponse<User>> {
        return mainApi.register(queryMap)
    }

    fun getRegisterKey(): Flowable<HttpResponse<String>> {
        return mainApi.getRegisterKey()
    }

    /**
     * Only type, comic_id and app_push_status are sent. The reply is the subscription bean class,
     * which shares its simple name with the database record, so it is written fully qualified.
     */
    fun addSubscription(subscription: Subscription): Flowable<HttpResponse<com.tormeren.manhua.beans.subscription.Subscription>> {
        var map = mapOf(
            "type" to subscription.type.toString(),
            "comic_id" to subscription.comic_id.toString(),
            "app_push_status" to subscription.app_push_status.toString()
        )

        return mainApi.addSubscription(map, UserUtils.getAccessToken())
    }

    fun getSubscriptions(page: Int): Flowable<HttpResponse<MutableList<com.tormeren.manhua.beans.subscription.Subscription>>> {
        return mainApi.getSubscriptions(page, UserUtils.getAccessToken())
    }

    fun getHistories(page: Int): Flowable<HttpResponse<MutableList<com.tormeren.manhua.beans.subscription.Subscription>>> {
        return mainApi.getHistories(page, UserUtils.getAccessToken())
    }

    fun updateSubscription(subscription: Subscription): Flowable<HttpResponse<String>> {
        // The full reading position is sent here. read_chapter_at goes out under the key
        // "read_at", and read_chapter_name is passed as it is, without toString.
        var map = mapOf(
            "type" to subscription.type.toString(),
            "comic_id" to subscription.comic_id.toString(),
            "app_push_status" to subscription.app_push_status.toString(),
            "status" to subscription.status.toString(),
            "read_at" to subscription.read_chapter_at.toString(),
            "read_chapter" to subscription.read_chapter_name,
            "read_chapter_id" to subscription.read_chapter_id.toString(),
            "read_page" to subscription.read_chapter_page.toString()
        )

        return mainApi.updateSubscription(map, UserUtils.getAccessToken())
    }

    fun addHistory(subscription: Subscription): Flowable<HttpResponse<com.tormeren.manhua.beans.subscription.Subscription>> {
        var map = mapOf(
            "type" to TYPE_HISTORY.toString(),
            "comic_id" to subscription.comic_id.toString(),
            "status" to subscription.status.toString(),
            "read_at" to subscription.read_chapter_at.toString(),
            "read_chapter" to subscription.read_chapter_name,
            "read_chapter_id" to subscription.read_chapter_id.toString(),
            "read_page" to subscription.read_chapter_page.toString()
        )

        return mainApi.addHistory(map, UserUtils.getAccessToken())
    }

    fun uploadHistories(histories: List<Subscription>): Flowable<HttpResponse<String>> {
        // Each record becomes one map with updated_at but no type or status, so two histories give
        // an "items" list of two maps. An empty input still sends "items" with an empty list.
        val items = histories.map {
            mapOf(
                "comic_id" to it.comic_id.toString(),
                "read_at" to it.read_chapter_at.toString(),
                "read_chapter" to it.read_chapter_name,
                "read_chapter_id" to it.read_chapter_id.toString(),
                "read_page" to it.read_chapter_page.toString(),
                "updated_at" to it.updated_at.toString()
            )
        }

        return mainApi.uploadHistories(mapOf("items" to items), UserUtils.getAccessToken())
    }

    fun deleteHistories(ids: List<Int>): Flowable<HttpResponse<String>> {
        // The ids go out as one list under the "comic_id" key rather than as strings, so the map's
        // values are not all strings.
        return mainApi.deleteHistories(mapOf("comic_id" to ids), UserUtils.getAccessToken())
    }

    fun deleteSubscription(type: Int, comic_id: Int): Flowable<HttpResponse<String>> {
        // Deletes a single entry, picked out by its type together with its comic id, and both are
        // sent as strings.
        return mainApi.deleteSubscription(mapOf("type" to type.toString(), "comic_id" to comic_id.toString()), UserUtils.getAccessToken())
    }

    fun deleteSubscriptions(ids: List<Int>): Flowable<HttpResponse<String>> {
        return mainApi.deleteSubscriptions(mapOf("comic_id" to ids), UserUtils.getAccessToken())
    }

    fun updatePushState(ids: List<Int>, state: Int): Flowable<HttpResponse<String>> {
        // The list of comic ids and the Int state share one map, so every listed comic gets the
        // same push status.
        return mainApi.updatePushState(mapOf("comic_id" to ids, "app_push_status" to state), UserUtils.getAccessToken())
    }

}
