/*
 * Keeps the application context that init sets, a main-thread Handler and one Room database built
 * on first use.
 */
package com.tormeren.utils.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.room.Room
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.db.Migrations

/**
 * App-wide context, resources, main-thread posting and the one database instance.
 */
object AppUtils {

    /**
     * Null until init runs; getString, getStringArray and the database throw through !! if used
     * before that.
     */
    private var mContext: Context? = null
    /**
     * Bound to the main looper, so runOnUI works from any thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Migrations.MIGRATION_2_3 is not added: it alters a Book table that this schema (version 2)
     * does not have.
     */
    @get:JvmName("database")
    val database: DatabaseRoom by lazy {
        // The lazy delegate builds this once, on the first read of database or getDatabase, with
        // the context that init stored.
        Room.databaseBuilder(mContext!!, DatabaseRoom::class.java, "manhua.db")
                .addMigrations(Migrations.MIGRATION_1_2)
                .build()
    }

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    fun getAppContext(): Context? {
        return mContext
    }

    fun getDatabase(): DatabaseRoom {
        return database
    }

    fun getString(@StringRes id: Int): String {
        return mContext!!.resources.getString(id)
    }

    fun getStringArray(id: Int): Array<String> {
        return mContext!!.resources.getStringArray(id)
    }

    fun runOnUI(r: Runnable) {
        mHandler.post(r)
    }

    fun runOnUIDelayed(r: Runnable, delay: Long) {
        mHandler.postDelayed(r, delay)
    }
}
