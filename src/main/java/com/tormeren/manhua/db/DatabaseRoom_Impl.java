/*
 * Opens and describes a SQLite database of four tables: comic, chapter, subscription and
 * chapter_category. Room calls createOpenHelper to build the helper whose callback creates, drops,
 * opens and checks the schema against the expected column layout. createInvalidationTracker
 * registers the same four tables so that writes can be observed. clearAllTables empties them, and
 * four lazily built, thread-safe DAO getters hand out one shared DAO instance per database object,
 * each bound to this database.
 */
package com.tormeren.manhua.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tormeren.manhua.dao.ChapterCategoryDao;
import com.tormeren.manhua.dao.ChapterCategoryDao_Impl;
import com.tormeren.manhua.dao.ChapterDao;
import com.tormeren.manhua.dao.ChapterDao_Impl;
import com.tormeren.manhua.dao.ComicDao;
import com.tormeren.manhua.dao.ComicDao_Impl;
import com.tormeren.manhua.dao.SubscriptionDao;
import com.tormeren.manhua.dao.SubscriptionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose callbacks, schema checks and DAO getters all share this instance; the
 * DAO fields below stay null until their getter is first called.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseRoom_Impl extends DatabaseRoom {
  // Volatile so that the unlocked first read in the getter sees a fully built DAO once another
  // thread has published it.
  private volatile ChapterCategoryDao _chapterCategoryDao;

  private volatile ChapterDao _chapterDao;

  private volatile ComicDao _comicDao;

  private volatile SubscriptionDao _subscriptionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 is the schema version: Room creates the tables for a new file and runs
    // migrations when the stored version differs, then calls validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id is the primary key and every column is NOT NULL; the expected table in
        // validateMigration must list the same columns, types, nullability and key position.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comic` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `cover` TEXT NOT NULL, `model` TEXT NOT NULL, `chapter_resolved` INTEGER NOT NULL, `chapter_download` INTEGER NOT NULL, `chapter_num` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The chapter rows refer to a comic and a category only by integer columns; there are no
        // foreign keys, so deleting a comic does not cascade to its chapters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `model` TEXT NOT NULL, `images` TEXT NOT NULL, `encrypt` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `path` TEXT NOT NULL, `message` TEXT NOT NULL, `locked_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the other tables, the id here is nullable; as an INTEGER PRIMARY KEY it is
        // SQLite's rowid, so inserting null lets SQLite assign the next id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscription` (`id` INTEGER, `status` INTEGER NOT NULL, `app_push_status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `read_chapter_id` INTEGER NOT NULL, `read_chapter_name` TEXT NOT NULL, `read_chapter_at` INTEGER NOT NULL, `read_chapter_page` INTEGER NOT NULL, `update_chapter_id` INTEGER NOT NULL, `update_chapter_name` TEXT NOT NULL, `update_chapter_at` INTEGER NOT NULL, `model` TEXT NOT NULL, `sync_download_at` INTEGER NOT NULL, `sync_state` INTEGER NOT NULL, `sync_upload_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_category` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `model` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Single-row table keyed by the constant id 42 that stores the schema identity hash Room
        // checks on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below, or opening fails.
        // INSERT OR REPLACE keeps one row when tables are rebuilt.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e58778911911bc333fb37694d423635\")");
      }

      // Used for destructive rebuilds; room_master_table is left in place because createAllTables
      // rewrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `comic`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter`");
        _db.execSQL("DROP TABLE IF EXISTS `subscription`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter_category`");
      }

      // Runs only for a newly created file, after createAllTables, so registered callbacks see the
      // tables already in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Sets the database reference before starting the invalidation tracker, which needs it, and
      // only then notifies callbacks so they find tracking ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes sync triggers before migrations run so that migration SQL does not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, since this schema declares no FTS tables whose
      // triggers would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table after migration by comparing the expected TableInfo with the one read
      // from the file; the first mismatch throws, naming the table and listing both layouts.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Initial capacity 11 matches the comic column count; the last Column argument is the
        // primary-key position, 1 for id and 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsComic = new HashMap<String, TableInfo.Column>(11);
        _columnsComic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsComic.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsComic.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsComic.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsComic.put("cover", new TableInfo.Column("cover", "TEXT", true, 0));
        _columnsComic.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsComic.put("chapter_resolved", new TableInfo.Column("chapter_resolved", "INTEGER", true, 0));
        _columnsComic.put("chapter_download", new TableInfo.Column("chapter_download", "INTEGER", true, 0));
        _columnsComic.put("chapter_num", new TableInfo.Column("chapter_num", "INTEGER", true, 0));
        _columnsComic.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsComic.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        // Empty foreign-key and index sets mean the existing table must also declare no foreign
        // keys for the comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysComic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComic = new TableInfo("comic", _columnsComic, _foreignKeysComic, _indicesComic);
        // Reads the live table's column, key and index details from the opened database, so a
        // migration that misses one column or nullability flag fails here.
        final TableInfo _existingComic = TableInfo.read(_db, "comic");
        if (!_infoComic.equals(_existingComic)) {
          // Thrown during open, so a faulty migration stops the database from being used rather
          // than letting DAOs run against a wrong layout.
          throw new IllegalStateException("Migration didn't properly handle comic(com.tormeren.manhua.beans.db.Comic).\n"
                  + " Expected:\n" + _infoComic + "\n"
                  + " Found:\n" + _existingComic);
        }
        // Fifteen expected columns, matching the chapter CREATE statement column for column.
        final HashMap<String, TableInfo.Column> _columnsChapter = new HashMap<String, TableInfo.Column>(15);
        _columnsChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChapter.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsChapter.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChapter.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsChapter.put("comic_id", new TableInfo.Column("comic_id", "INTEGER", true, 0));
        _columnsChapter.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsChapter.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsChapter.put("images", new TableInfo.Column("images", "TEXT", true, 0));
        _columnsChapter.put("encrypt", new TableInfo.Column("encrypt", "INTEGER", true, 0));
        _columnsChapter.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        _columnsChapter.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsChapter.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsChapter.put("locked_at", new TableInfo.Column("locked_at", "INTEGER", true, 0));
        _columnsChapter.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsChapter.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapter = new TableInfo("chapter", _columnsChapter, _foreignKeysChapter, _indicesChapter);
        // Reads the chapter table as it stands after migration for the same comparison.
        final TableInfo _existingChapter = TableInfo.read(_db, "chapter");
        if (!_infoChapter.equals(_existingChapter)) {
          throw new IllegalStateException("Migration didn't properly handle chapter(com.tormeren.manhua.beans.db.Chapter).\n"
                  + " Expected:\n" + _infoChapter + "\n"
                  + " Found:\n" + _existingChapter);
        }
        // Nineteen expected columns; id is declared not-null false here to agree with the nullable
        // id in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSubscription = new HashMap<String, TableInfo.Column>(19);
        _columnsSubscription.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSubscription.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSubscription.put("app_push_status", new TableInfo.Column("app_push_status", "INTEGER", true, 0));
        _columnsSubscription.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsSubscription.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsSubscription.put("comic_id", new TableInfo.Column("comic_id", "INTEGER", true, 0));
        _columnsSubscription.put("read_chapter_id", new TableInfo.Column("read_chapter_id", "INTEGER", true, 0));
        _columnsSubscription.put("read_chapter_name", new TableInfo.Column("read_chapter_name", "TEXT", true, 0));
        _columnsSubscription.put("read_chapter_at", new TableInfo.Column("read_chapter_at", "INTEGER", true, 0));
        _columnsSubscription.put("read_chapter_page", new TableInfo.Column("read_chapter_page", "INTEGER", true, 0));
        _columnsSubscription.put("update_chapter_id", new TableInfo.Column("update_chapter_id", "INTEGER", true, 0));
        _columnsSubscription.put("update_chapter_name", new TableInfo.Column("update_chapter_name", "TEXT", true, 0));
        _columnsSubscription.put("update_chapter_at", new TableInfo.Column("update_chapter_at", "INTEGER", true, 0));
        _columnsSubscription.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsSubscription.put("sync_download_at", new TableInfo.Column("sync_download_at", "INTEGER", true, 0));
        _columnsSubscription.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0));
        _columnsSubscription.put("sync_upload_at", new TableInfo.Column("sync_upload_at", "INTEGER", true, 0));
        _columnsSubscription.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsSubscription.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscription = new TableInfo("subscription", _columnsSubscription, _foreignKeysSubscription, _indicesSubscription);
        // Reads the subscription table's live layout for comparison.
        final TableInfo _existingSubscription = TableInfo.read(_db, "subscription");
        if (!_infoSubscription.equals(_existingSubscription)) {
          throw new IllegalStateException("Migration didn't properly handle subscription(com.tormeren.manhua.beans.db.Subscription).\n"
                  + " Expected:\n" + _infoSubscription + "\n"
                  + " Found:\n" + _existingSubscription);
        }
        // Five expected columns for chapter_category, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChapterCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsChapterCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChapterCategory.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsChapterCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChapterCategory.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsChapterCategory.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterCategory = new TableInfo("chapter_category", _columnsChapterCategory, _foreignKeysChapterCategory, _indicesChapterCategory);
        // Reads the chapter_category table's live layout; this is the last table checked.
        final TableInfo _existingChapterCategory = TableInfo.read(_db, "chapter_category");
        if (!_infoChapterCategory.equals(_existingChapterCategory)) {
          throw new IllegalStateException("Migration didn't properly handle chapter_category(com.tormeren.manhua.beans.db.ChapterCategory).\n"
                  + " Expected:\n" + _infoChapterCategory + "\n"
                  + " Found:\n" + _existingChapterCategory);
        }
      }
    }, "9e58778911911bc333fb37694d423635", "8f4fcfa139fa62a668423ff775f7d975");
    // Passes the database file name from the Room configuration; with a null name the helper opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual helper, so the SQLite implementation is chosen by
    // the configuration, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observes the four tables by name; the empty maps reflect that there are no FTS shadow tables
  // and no views to map onto base tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "comic","chapter","subscription","chapter_category");
  }

  // Deletes every row of all four tables but keeps the tables and room_master_table, so the schema
  // and its identity stay valid.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `comic`");
      _db.execSQL("DELETE FROM `chapter`");
      _db.execSQL("DELETE FROM `subscription`");
      _db.execSQL("DELETE FROM `chapter_category`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete, flushing the write-ahead log into the main file so the
      // VACUUM below can reclaim its pages; the cursor is closed at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller opened an outer
      // transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path returns the built DAO without locking, and the check
  // inside the lock stops two threads from each creating one.
  @Override
  public ComicDao comicDao() {
    if (_comicDao != null) {
      return _comicDao;
    } else {
      synchronized(this) {
        if(_comicDao == null) {
          _comicDao = new ComicDao_Impl(this);
        }
        return _comicDao;
      }
    }
  }

  // Same lazy pattern as comicDao, guarded by the same lock on this database.
  @Override
  public ChapterDao chapterDao() {
    if (_chapterDao != null) {
      return _chapterDao;
    } else {
      synchronized(this) {
        if(_chapterDao == null) {
          _chapterDao = new ChapterDao_Impl(this);
        }
        return _chapterDao;
      }
    }
  }

  // Same lazy pattern; the category DAO is created on first call and then reused.
  @Override
  public ChapterCategoryDao chapterCategoryDao() {
    if (_chapterCategoryDao != null) {
      return _chapterCategoryDao;
    } else {
      synchronized(this) {
        if(_chapterCategoryDao == null) {
          _chapterCategoryDao = new ChapterCategoryDao_Impl(this);
        }
        return _chapterCategoryDao;
      }
    }
  }

  // Same lazy pattern; the subscription DAO shares this database and its invalidation tracker with
  // the other DAOs.
  @Override
  public SubscriptionDao subscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return _subscriptionDao;
      }
    }
  }
}
