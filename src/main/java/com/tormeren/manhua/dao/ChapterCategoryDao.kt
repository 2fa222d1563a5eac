/*
 * Room access to chapter_category rows: fetch by one id or many ids, with multi-id results ordered
 * by sort ascending, plus plain insert, replacing insert and delete.
 */
package com.tormeren.manhua.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.tormeren.manhua.beans.db.ChapterCategory

@Dao
interface ChapterCategoryDao {
    @Query("SELECT * FROM chapter_category WHERE id IN (:ids) ORDER BY sort ASC")
    fun getAllByIds(ids: IntArray): List<ChapterCategory>

    @Query("SELECT * FROM chapter_category WHERE id = :id")
    fun getOne(id: Int): ChapterCategory?

    @Insert
    fun insertAll(vararg categories: ChapterCategory): List<Long>

    /**
     * REPLACE removes any row with the same primary key before inserting, so this doubles as an
     * upsert; the Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(category: ChapterCategory): Long

    @Delete
    fun delete(category: ChapterCategory)
}
