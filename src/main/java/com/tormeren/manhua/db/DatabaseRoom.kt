/*
 * Room database declaration that lists the four entity tables and exposes one DAO per table. Room
 * generates the implementation, including the DAO getters.
 */
package com.tormeren.manhua.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.ChapterCategory
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.manhua.beans.db.Subscription
import com.tormeren.manhua.dao.ChapterCategoryDao
import com.tormeren.manhua.dao.ChapterDao
import com.tormeren.manhua.dao.ComicDao
import com.tormeren.manhua.dao.SubscriptionDao

/**
 * Room compares version 2 with the version stored on the device to decide which Migration objects
 * must run.
 */
@Database(entities = [Comic::class, Chapter::class, Subscription::class, ChapterCategory::class], version = 2)
abstract class DatabaseRoom : RoomDatabase() {
    abstract fun comicDao(): ComicDao
    abstract fun chapterDao(): ChapterDao
    abstract fun subscriptionDao(): SubscriptionDao
    abstract fun chapterCategoryDao(): ChapterCategoryDao
}
