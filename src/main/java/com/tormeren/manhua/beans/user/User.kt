/*
 * Holds one user record as an immutable value whose properties are all set through the
 * constructor.
 */
package com.tormeren.manhua.beans.user

/**
 * As a data class, equals, hashCode, toString and copy are generated over every property; each
 * property type is non-nullable, so building an instance needs a non-null value for all of them.
 */
data class User(
    val access_token: String,
    val address: String,
    val auth_key: String,
    val author_id: Int,
    val avatar: String,
    val city: String,
    val country: String,
    val created_at: Int,
    val credit: Int,
    val district: String,
    val email: String,
    val gender: Int,
    val grade: Int,
    val id: Int,
    val identity: String,
    val identity_sn: String,
    val language: String,
    val login_at: Int,
    val login_ip: Long,
    val nickname: String,
    val phone: String,
    val postcode: Int,
    val province: String,
    val qq: String,
    val register_ip: Long,
    val remark: String,
    val role: Int,
    val scores: Int,
    val signature: String,
    val status: Int,
    val ticket: Int,
    val updated_at: Int,
    val username: String,
    val vip: Int,
    val vip_expires: Int,
    val vip_scores: Int,
    val vip_ticket: Int,
    val weibo: String
)
