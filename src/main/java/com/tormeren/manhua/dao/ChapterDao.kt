/*
 * Room queries over chapter rows keyed by chapter id or comic_id. Counts come back wrapped in
 * Count through its num column. Download state is read from the status column: either status > 0,
 * or an exact status value that defaults to ComicChapter.DOWNLOAD_STATUS_DONE.
 */
package com.tormeren.manhua.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.Count
import com.tormeren.manhua.beans.comic.Chapter as ComicChapter

@Dao
interface ChapterDao {
    @Query("SELECT * FROM chapter WHERE id IN (:ids)")
    fun getAllByIds(ids: IntArray): List<Chapter>

    /**
     * SQLite LIMIT offset,limit skips offset rows and returns at most limit rows, so with the
     * defaults any chapters past 1000 are left out; page with getCountByComicIds.
     */
    @Query("SELECT * FROM chapter WHERE comic_id IN (:ids) LIMIT :offset,:limit")
    fun getAllByComicIds(ids: IntArray, offset: Int = 0, limit: Int = 1000): List<Chapter>

    @Query("SELECT COUNT(id) as num FROM chapter WHERE comic_id IN (:ids)")
    fun getCountByComicIds(ids: IntArray): Count

    @Query("SELECT * FROM chapter WHERE id = :id")
    fun getOne(id: Int): Chapter?

    @Query("SELECT * FROM chapter WHERE comic_id = :id AND status > 0")
    fun getDownloadByComicId(id: Int): List<Chapter>

    /**
     * Counts the same rows that getDownloadByComicId returns, meaning every status above zero.
     */
    @Query("SELECT COUNT(id) as num FROM chapter WHERE comic_id = :id AND status > 0")
    fun getDownloadCount(id: Int): Count

    @Query("SELECT COUNT(id) as num FROM chapter WHERE comic_id = :id AND status = :status")
    fun getStatusCount(id: Int, status: Int = ComicChapter.DOWNLOAD_STATUS_DONE): Count

    @Query("SELECT * FROM chapter WHERE comic_id = :id")
    fun getByComicId(id: Int): List<Chapter>

    /**
     * Returns only the first row, the lowest priority and then the oldest created_at among status
     * 10 rows, or null when there are none.
     */
    @Query("SELECT * FROM chapter WHERE status = 10 ORDER BY priority ASC, created_at ASC")
    fun getDownloadTask(): Chapter?

    @Insert
    fun insertAll(vararg categories: Chapter): List<Long>

    /**
     * Runs whatever SQL the caller builds, so Room cannot check it at compile time.
     */
    @RawQuery
    fun updateByQuery(query: SupportSQLiteQuery): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(chapter: Chapter): Long

    @Delete
    fun delete(chapter: Chapter)

    /**
     * Returns how many rows were deleted.
     */
    @Delete
    fun deleteAll(chapters: List<Chapter>): Int
}
