/*
 * Declares the Retrofit endpoints for accounts, home and category blocks, comic listing and
 * search, subscriptions, reading history, chapters and feedback. Each returns an RxJava Flowable
 * of the server's HttpResponse wrapper. Most calls carry the token as the access-token query
 * parameter. That parameter is nullable, and Retrofit skips null query values, so a call without a
 * token simply leaves it out. Request data goes as a converter-serialized @Body map, as form
 * fields, or as @QueryMap entries, and the empty-map defaults allow calls with no body or extra
 * query.
 */
package com.tormeren.manhua.api

import com.tormeren.manhua.beans.basic.Block
import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.beans.comic.Chapter
import com.tormeren.manhua.beans.comic.Comic
import com.tormeren.manhua.beans.comic.Filter
import com.tormeren.manhua.beans.subscription.Subscription
import com.tormeren.manhua.beans.user.User
import com.tormeren.utils.http.HttpResponse

import io.reactivex.Flowable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from emitting wildcard types for generic parameters such as Map<String, Any>, so
 * Retrofit sees the parameter types exactly as declared.
 */
@JvmSuppressWildcards
interface MainApi {
    // 客户端注册秘钥
    @GET("/app2/access/register-key")
    fun getRegisterKey(): Flowable<HttpResponse<String>>

    // 注册
    @POST("/app2/access/register")
    fun register(@Body body: Map<String, String> = emptyMap()): Flowable<HttpResponse<User>>

    // 登录
    @POST("/app2/access/auth")
    fun login(@Body body: Map<String, String> = emptyMap()): Flowable<HttpResponse<User>>

    // 获取用户资料
    @GET("/app2/access/profile")
    fun getUser(@Query("access-token") token: String?): Flowable<HttpResponse<User>>

    // 漫画目录
    @GET("/app2/block/{category}")
    fun getManhuaBlock(@Path("category") category:String, @QueryMap options: Map<String, String> = emptyMap()): Flowable<HttpResponse<MutableList<Block>>>
    // 分类页的全部板块
    @GET("/app2/block/category")
    fun getMainCategoryBlock(): Flowable<HttpResponse<MutableList<Block>>>
    // 首页的全部板块
    @GET("/app2/block/home")
    fun getMainManhuaBlock(): Flowable<HttpResponse<MutableList<Block>>>

    // 最新漫画首页（首页）
    @GET("/app2/comic/index")
    fun getComicList(@QueryMap options: Map<String, String> = emptyMap()): Flowable<HttpResponse<MutableList<Comic>>>

    // 搜索结果(漫画列表)
    @GET("/app2/comic/search")
    fun getComicSearch(@QueryMap options: Map<String, String> = emptyMap()): Flowable<HttpResponse<MutableList<Comic>>>

    // 漫画条件（首页）
    @GET("/app2/comic/filter")
    fun getComicFilter(): Flowable<HttpResponse<MutableList<Filter>>>

    // 漫画（漫画详情）
    @GET("/app2/comic/view")
    fun getComic(@QueryMap options: Map<String, String> = emptyMap()): Flowable<HttpResponse<Comic>>
    /**
     * Sends the data as a body map through the registered converter. The overload below reaches
     * the same path with a form-encoded comic_id instead, and the argument types decide which one
     * a call uses.
     */
    @POST("/app2/subscription/add")
    fun addSubscription(@Body body: Map<String, String> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<Subscription>>
    @FormUrlEncoded
    @POST("/app2/subscription/add")
    fun addSubscription(@Field("comic_id") comic_id: Int, @Query("access-token") token: String?): Flowable<HttpResponse<Subscription>>
    /**
     * Uses the subscription delete path but sends the single Int id under the comic_ids form
     * field, and expects a string payload back.
     */
    @FormUrlEncoded
    @POST("/app2/subscription/delete")
    fun removeNotifications(@Field("comic_ids") comic_id: Int, @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    /**
     * Mirrors removeNotifications on the add path. Unlike the form overload of addSubscription, it
     * names the field comic_ids and returns a string rather than a Subscription.
     */
    @FormUrlEncoded
    @POST("/app2/subscription/add")
    fun addNotifications(@Field("comic_ids") comic_id: Int, @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    /**
     * Both deletion calls share one path. This one takes only string values, while
     * deleteSubscriptions below accepts Map<String, Any> so list values can be serialized.
     */
    @POST("/app2/subscription/delete")
    fun deleteSubscription(@Body body: Map<String, String> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    @POST("/app2/subscription/delete")
    fun deleteSubscriptions(@Body body: Map<String, Any> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    /**
     * Paging starts at 1 by default, and each page decodes into a mutable list of Subscription.
     */
    @GET("/app2/subscription/")
    fun getSubscriptions(@Query("page") page: Int = 1, @Query("access-token") token: String?): Flowable<HttpResponse<MutableList<Subscription>>>
    @POST("/app2/subscription/update")
    fun updateSubscription(@Body body: Map<String, String> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    /**
     * Takes Map<String, Any>, so non-string values such as flags or lists can go in the body.
     */
    @POST("/app2/subscription/update-push-state")
    fun updatePushState(@Body body: Map<String, Any> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>

    /**
     * History entries decode into the same Subscription type as the subscription list, again
     * paging from 1.
     */
    @GET("/app2/history/")
    fun getHistories(@Query("page") page: Int = 1, @Query("access-token") token: String?): Flowable<HttpResponse<MutableList<Subscription>>>
    @POST("/app2/history/add")
    fun addHistory(@Body body: Map<String, String> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<Subscription>>
    @POST("/app2/history/upload")
    fun uploadHistories(@Body body: Map<String, Any> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>
    @POST("/app2/history/delete")
    fun deleteHistories(@Body body: Map<String, Any> = emptyMap(), @Query("access-token") token: String?): Flowable<HttpResponse<String>>

    // 漫画（阅读章节）
    @GET("/app2/chapter/view")
    fun getChapter(@QueryMap options: Map<String, String> = emptyMap()): Flowable<HttpResponse<Chapter>>

    // 反馈分类
    @GET("/app2/feedback/category")
    fun getFeedbackCategory(@Query("pid") pid: Int = 0): Flowable<HttpResponse<MutableList<FeedbackCategory>>>
    // 创建反馈
    @POST("/app2/feedback/create")
    fun postFeedback(@Body attachment: MultipartBody?, @Query("access-token") token: String?): Flowable<HttpResponse<String>>
}
