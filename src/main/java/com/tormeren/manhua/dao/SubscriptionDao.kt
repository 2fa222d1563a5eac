/*
 * Room access to subscription rows, filtered by type, user_id, comic_id and sync_state.
 * rxCountItems and rxLoadItems apply the same filter, so a caller can get a total and then fetch
 * pages of it. Every insert uses REPLACE, so a row with an existing key overwrites the old one.
 */
package com.tormeren.manhua.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tormeren.manhua.beans.db.Count
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.beans.subscription.Subscription.Companion.TYPE_HISTORY

import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
interface SubscriptionDao {
    /**
     * The property getter runs the query again on every read.
     */
    @get:Query("SELECT * FROM subscription")
    val all: List<Subscription>

    @Query("SELECT * FROM subscription WHERE id IN (:ids)")
    fun loadAllByIds(ids: IntArray): List<Subscription>

    /**
     * user_id defaults to 0; returns null when no row matches.
     */
    @Query("SELECT * FROM subscription WHERE type = :type AND comic_id = :comic_id AND user_id=:user_id")
    fun getOneByComic(type: Int, comic_id: Int, user_id: Int=0):Subscription?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg subscriptions: Subscription)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(subscriptions: List<Subscription>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(subscription: Subscription): Long

    @Delete
    fun delete(user: Subscription)

    @Delete
    fun deleteAll(user: List<Subscription>)

    /**
     * status >= 0 leaves out rows with a negative status.
     */
    @Query("SELECT COUNT(*) AS num FROM subscription WHERE type = :type AND status >= 0 AND user_id=:user_id")
    fun rxCountItems(user_id: Int, type: Int):Maybe<Count>

    @Query("SELECT * FROM subscription WHERE type = :type AND status >= 0 AND user_id=:user_id ORDER BY updated_at DESC limit :offset,:limit" )
    fun rxLoadItems(user_id: Int, type:Int, offset: Int, limit: Int): Maybe<List<Subscription>>

    /**
     * The defaults fetch the first 100 TYPE_HISTORY rows in SYNC_STATE_NEW, newest first. Unlike
     * the queries above, this one has no user_id filter.
     */
    @Query("SELECT * FROM subscription WHERE type = :type AND sync_state = :sync_state  ORDER BY updated_at DESC limit :offset,:limit" )
    fun rxLoadItemsBySyncState(type: Int = TYPE_HISTORY, sync_state: Int = Subscription.SYNC_STATE_NEW, offset: Int = 0, limit: Int = 100): Flowable<List<Subscription>>

}
