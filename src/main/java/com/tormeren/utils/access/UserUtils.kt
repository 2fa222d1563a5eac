/*
 * Stores the signed-in user's session in shared preferences: the id, the access token and the user
 * serialized as JSON. login writes all three, then registers a push alias built from the id and
 * syncs subscriptions. logout removes all three and deletes the alias. Login state comes only from
 * the stored id being positive, so removing the id alone makes isLogin false.
 */
package com.tormeren.utils.access

import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.tormeren.manhua.SinApp
import com.tormeren.manhua.beans.user.User
import com.tormeren.manhua.utils.SubscriptionUtil
import com.tormeren.utils.base.PrefsUtils

object UserUtils {

    /**
     * 是否登录
     * @return true 登录 false 未登录
     */
    fun isLogin(): Boolean {
        // A missing id reads as 0, so an absent id and any non-positive id both count as logged
        // out.
        return userId > 0
    }

    /**
     * 设置/获取user_id
     * @param id
     */
    var userId: Int
        get() {
            // Falls back to 0 when the preferences instance is null; the setter then writes
            // nothing.
            return PrefsUtils.instance?.getInt("user_id") ?: 0
        }
        set(id) {
            PrefsUtils.instance?.putInt("user_id", id)
        }

    /**
     * 登录
     * @param user 用户信息
     */
    fun login(user: User) {
        setAccessToken(user.access_token)
        userId = user.id
        setUser(user)

        // The alias sequence number is the current Unix time in seconds, e.g. 1700000000123 ms
        // becomes 1700000000.
        JPushInterface.setAlias(SinApp.instance, (System.currentTimeMillis() / 1000).toInt(), "sinmh_user_${user.id}")

        SubscriptionUtil.sync()
    }

    /**
     * 退出登录
     */
    fun logout() {
        removeUserId()
        removeAccessToken()
        removeUser()

        JPushInterface.deleteAlias(SinApp.instance, (System.currentTimeMillis() / 1000).toInt())
    }

    /**
     * 设置AccessToken
     * @param token
     */
    fun setAccessToken(token: String) {
        PrefsUtils.instance?.putString("access_token", token)
    }

    /**
     * 删除AccessToken
     */
    fun removeAccessToken() {
        PrefsUtils.instance?.remove("access_token")
    }

    /**
     * 获取AccessToken
     * @return AccessToken string
     */
    fun getAccessToken(): String? {
        return PrefsUtils.instance?.getString("access_token")
    }

    /**
     * 设置用户信息
     * @param user
     */
    fun setUser(user: User) {
        val userJson = Gson().toJson(user)
        PrefsUtils.instance?.putString("user_info", userJson)
    }

    /**
     * 删除user_id
     */
    fun removeUserId() {
        PrefsUtils.instance?.remove("user_id")
    }

    /**
     * 删除用户信息
     */
    fun removeUser() {
        PrefsUtils.instance?.remove("user_info")
    }

    /**
     * 获取用户信息
     */
    fun getUser(): User? {
        val userJson = PrefsUtils.instance?.getString("user_info")
        // Gson returns null for null input, so with no stored user this yields null.
        return Gson().fromJson(userJson, User::class.java)
    }

}
