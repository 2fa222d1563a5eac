/*
 * Room access to comic rows, by id or by a list of ids. The Flowable queries re-emit whenever the
 * comic table changes, and Room keeps them observing it. A comic counts as local when
 * chapter_download > 0.
 */
package com.tormeren.manhua.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.beans.db.Count

import io.reactivex.Flowable

@Dao
interface ComicDao {
    @Query("SELECT * FROM comic WHERE id = :id")
    fun getOne(id: Int): Comic?

    @Query("SELECT * FROM comic WHERE id = :id")
    fun rxGetOne(id: Int): Flowable<Comic?>

    @Query("SELECT * FROM comic WHERE id IN (:ids)")
    fun loadAllByIds(ids: IntArray): List<Comic>

    /**
     * Counts the same rows that rxGetLocalAll pages through.
     */
    @Query("SELECT COUNT(*) AS num FROM comic WHERE chapter_download > 0")
    fun rxCountLocalAll(): Flowable<Count?>

    /**
     * Newest updated_at first; start rows are skipped, so the defaults give the first ten.
     */
    @Query("SELECT * FROM comic WHERE chapter_download > 0 ORDER BY updated_at DESC LIMIT :start,:limit ")
    fun rxGetLocalAll(start: Int = 0, limit: Int = 10): Flowable<List<Comic>>

    @Insert
    fun insertAll(vararg comics: Comic): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(comic: Comic): Long

    @Delete
    fun delete(comic: Comic)

    @Delete
    fun deleteAll(comics: List<Comic>): Int
}
