/*
 * Stores, deletes and reads rows of the subscription table through one RoomDatabase, turning each
 * row into a Subscription and back. Writes go through two adapters built once in the constructor:
 * one inserts or replaces a whole row, the other deletes by id. Each write method wraps its
 * adapter call in its own transaction. Blocking reads bind their arguments to a pooled query, walk
 * the cursor to build Subscription objects from nineteen columns, and release the cursor and query
 * before returning. The Rx reads bind their arguments when the method is called but run the query
 * only when the returned Maybe or Flowable is subscribed, and the Flowable runs it again whenever
 * the subscription table changes.
 */
package com.tormeren.manhua.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormeren.manhua.beans.db.Count;
import com.tormeren.manhua.beans.db.Subscription;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state besides the database handle and the two adapters created in the constructor. The
 * column order in the insert SQL, its bind indexes and every Subscription constructor call below
 * must stay in step with one another.
 */
public final class SubscriptionDao_Impl implements SubscriptionDao {
  /**
   * Every query and transaction runs against this database, and both adapters are built on it too,
   * so adapter writes join the transactions opened here.
   */
  private final RoomDatabase __db;
  
  /**
   * Writes whole Subscription rows with INSERT OR REPLACE; insertOne and both insertAll overloads
   * share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubscription;
  
  /**
   * Removes rows matched by primary key id alone; delete and deleteAll share it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubscription;
  
  /**
   * Both adapters are created eagerly with fixed SQL, so no write method builds SQL text at call
   * time.
   */
  public SubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscription = new EntityInsertionAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row collides on id or on any other unique column, the
        // old row is removed and the new one takes its place. Inserting an edited Subscription
        // therefore overwrites every column instead of merging. The nineteen placeholders map left
        // to right to bind indexes 1 to 19 below.
        return "INSERT OR REPLACE INTO `subscription`(`id`,`status`,`app_push_status`,`type`,`user_id`,`comic_id`,`read_chapter_id`,`read_chapter_name`,`read_chapter_at`,`read_chapter_page`,`update_chapter_id`,`update_chapter_name`,`update_chapter_at`,`model`,`sync_download_at`,`sync_state`,`sync_upload_at`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        // A null id is bound as NULL. If id is the table's integer primary key, SQLite then
        // assigns a fresh rowid, which insertOne returns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Primitive int fields are widened to long for binding, which loses nothing.
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getApp_push_status());
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getUser_id());
        stmt.bindLong(6, value.getComic_id());
        stmt.bindLong(7, value.getRead_chapter_id());
        // Nullable string fields take an explicit bindNull branch because the platform's
        // bindString does not accept null.
        if (value.getRead_chapter_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRead_chapter_name());
        }
        // Values read back through getLong in the read methods are bound here as long, unchanged.
        stmt.bindLong(9, value.getRead_chapter_at());
        stmt.bindLong(10, value.getRead_chapter_page());
        stmt.bindLong(11, value.getUpdate_chapter_id());
        if (value.getUpdate_chapter_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdate_chapter_name());
        }
        stmt.bindLong(13, value.getUpdate_chapter_at());
        // model is the third nullable string and follows the same null branch as the chapter
        // names.
        if (value.getModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModel());
        }
        // Sync and timestamp fields are plain longs and ints with no null handling, so the
        // Subscription getters must return primitives for these.
        stmt.bindLong(15, value.getSync_download_at());
        stmt.bindLong(16, value.getSync_state());
        stmt.bindLong(17, value.getSync_upload_at());
        stmt.bindLong(18, value.getCreated_at());
        stmt.bindLong(19, value.getUpdated_at());
      }
    };
    // Only the primary key matters for deletion; this adapter reads nothing else from the entity.
    this.__deletionAdapterOfSubscription = new EntityDeletionOrUpdateAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        // Every other field of the passed Subscription is ignored, so a stale copy with the right
        // id still deletes the current row.
        return "DELETE FROM `subscription` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        // With a null id the statement becomes id = NULL, which SQL never treats as true, so no
        // row is deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  /**
   * Returns the rowid SQLite reports for the inserted or replacing row. The write is committed
   * before the value is handed back.
   */
  @Override
  public long insertOne(final Subscription subscription) {
    // The single insert runs inside an explicit transaction so that the commit and rollback paths
    // match the multi-row methods.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSubscription.insertAndReturnId(subscription);
      // Marking success before endTransaction is what makes the commit happen. If
      // insertAndReturnId throws, this line is skipped and the endTransaction in finally rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every path, so the transaction never stays open after an exception.
      __db.endTransaction();
    }
  }

  /**
   * All rows go in one transaction, so a failure on any row also undoes the rows already written
   * in this call. An empty array commits an empty transaction. When two entries share an id, the
   * later one replaces the earlier one.
   */
  @Override
  public void insertAll(final Subscription... subscriptions) {
    __db.beginTransaction();
    try {
      // The adapter loops over the array and reuses one compiled statement for every element.
      __insertionAdapterOfSubscription.insert(subscriptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves the same as the array overload. The list's iteration order decides which of two
   * entries with the same id is kept.
   */
  @Override
  public void insertAll(final List<Subscription> subscriptions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscription.insert(subscriptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting an entity whose row is absent is not an error: handle simply affects zero rows.
   */
  @Override
  public void delete(final Subscription subscription) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubscription.handle(subscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each element runs the same delete-by-id inside one transaction, so either every deletion
   * commits or none does. An empty list does nothing.
   */
  @Override
  public void deleteAll(final List<Subscription> subscription) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubscription.handleMultiple(subscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every row. With no ORDER BY, the list order is whatever SQLite returns. An empty table
   * gives an empty list, never null.
   */
  @Override
  public List<Subscription> getAll() {
    final String _sql = "SELECT * FROM subscription";
    // acquire borrows a pooled query object sized for zero arguments. It must be handed back with
    // release, which the finally block does even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException when a name is missing, so a table without one of these columns
      // fails here instead of silently yielding defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppPushStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_push_status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfReadChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
      final int _cursorIndexOfReadChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_name");
      final int _cursorIndexOfReadChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_at");
      final int _cursorIndexOfReadChapterPage = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_page");
      final int _cursorIndexOfUpdateChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_id");
      final int _cursorIndexOfUpdateChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_name");
      final int _cursorIndexOfUpdateChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_at");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_download_at");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
      final int _cursorIndexOfSyncUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_upload_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is sized from the cursor's row count so it does not resize while rows are added.
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subscription _item;
        final Long _tmpId;
        // id is the only column checked with isNull because it maps to a nullable Long. The other
        // numeric columns go straight into primitives.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpApp_push_status;
        _tmpApp_push_status = _cursor.getInt(_cursorIndexOfAppPushStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpRead_chapter_id;
        _tmpRead_chapter_id = _cursor.getInt(_cursorIndexOfReadChapterId);
        final String _tmpRead_chapter_name;
        _tmpRead_chapter_name = _cursor.getString(_cursorIndexOfReadChapterName);
        final long _tmpRead_chapter_at;
        _tmpRead_chapter_at = _cursor.getLong(_cursorIndexOfReadChapterAt);
        final int _tmpRead_chapter_page;
        _tmpRead_chapter_page = _cursor.getInt(_cursorIndexOfReadChapterPage);
        final int _tmpUpdate_chapter_id;
        _tmpUpdate_chapter_id = _cursor.getInt(_cursorIndexOfUpdateChapterId);
        final String _tmpUpdate_chapter_name;
        _tmpUpdate_chapter_name = _cursor.getString(_cursorIndexOfUpdateChapterName);
        final long _tmpUpdate_chapter_at;
        _tmpUpdate_chapter_at = _cursor.getLong(_cursorIndexOfUpdateChapterAt);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final long _tmpSync_download_at;
        _tmpSync_download_at = _cursor.getLong(_cursorIndexOfSyncDownloadAt);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        final long _tmpSync_upload_at;
        _tmpSync_upload_at = _cursor.getLong(_cursorIndexOfSyncUploadAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        // Argument order must match the Subscription constructor exactly. Swapping two adjacent
        // int values would still compile but would store each value in the wrong field.
        _item = new Subscription(_tmpId,_tmpStatus,_tmpApp_push_status,_tmpType,_tmpUser_id,_tmpComic_id,_tmpRead_chapter_id,_tmpRead_chapter_name,_tmpRead_chapter_at,_tmpRead_chapter_page,_tmpUpdate_chapter_id,_tmpUpdate_chapter_name,_tmpUpdate_chapter_at,_tmpModel,_tmpSync_download_at,_tmpSync_state,_tmpSync_upload_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so an exception during
      // mapping does not leak either one.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row matching type, comic_id and user_id together, or null when none matches.
   * With no ORDER BY, which row comes first among several matches is not fixed.
   */
  @Override
  public Subscription getOneByComic(int type, int comic_id, int user_id) {
    final String _sql = "SELECT * FROM subscription WHERE type = ? AND comic_id = ? AND user_id=?";
    // Three placeholders are bound by position in the order they appear in the SQL: 1 is type, 2
    // is comic_id, 3 is user_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, comic_id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, user_id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppPushStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_push_status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfReadChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
      final int _cursorIndexOfReadChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_name");
      final int _cursorIndexOfReadChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_at");
      final int _cursorIndexOfReadChapterPage = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_page");
      final int _cursorIndexOfUpdateChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_id");
      final int _cursorIndexOfUpdateChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_name");
      final int _cursorIndexOfUpdateChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_at");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_download_at");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
      final int _cursorIndexOfSyncUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_upload_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Subscription _result;
      // moveToFirst returns false only when the cursor is empty, which leads to the null result
      // below. Rows after the first are never read.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpApp_push_status;
        _tmpApp_push_status = _cursor.getInt(_cursorIndexOfAppPushStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpRead_chapter_id;
        _tmpRead_chapter_id = _cursor.getInt(_cursorIndexOfReadChapterId);
        final String _tmpRead_chapter_name;
        _tmpRead_chapter_name = _cursor.getString(_cursorIndexOfReadChapterName);
        final long _tmpRead_chapter_at;
        _tmpRead_chapter_at = _cursor.getLong(_cursorIndexOfReadChapterAt);
        final int _tmpRead_chapter_page;
        _tmpRead_chapter_page = _cursor.getInt(_cursorIndexOfReadChapterPage);
        final int _tmpUpdate_chapter_id;
        _tmpUpdate_chapter_id = _cursor.getInt(_cursorIndexOfUpdateChapterId);
        final String _tmpUpdate_chapter_name;
        _tmpUpdate_chapter_name = _cursor.getString(_cursorIndexOfUpdateChapterName);
        final long _tmpUpdate_chapter_at;
        _tmpUpdate_chapter_at = _cursor.getLong(_cursorIndexOfUpdateChapterAt);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final long _tmpSync_download_at;
        _tmpSync_download_at = _cursor.getLong(_cursorIndexOfSyncDownloadAt);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        final long _tmpSync_upload_at;
        _tmpSync_upload_at = _cursor.getLong(_cursorIndexOfSyncUploadAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Subscription(_tmpId,_tmpStatus,_tmpApp_push_status,_tmpType,_tmpUser_id,_tmpComic_id,_tmpRead_chapter_id,_tmpRead_chapter_name,_tmpRead_chapter_at,_tmpRead_chapter_page,_tmpUpdate_chapter_id,_tmpUpdate_chapter_name,_tmpUpdate_chapter_at,_tmpModel,_tmpSync_download_at,_tmpSync_state,_tmpSync_upload_at,_tmpCreated_at,_tmpUpdated_at);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The SQL text is built on each call because the number of placeholders depends on ids.length. A
   * null array throws NullPointerException at the length read.
   */
  @Override
  public List<Subscription> loadAllByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM subscription WHERE id IN (");
    final int _inputSize = ids.length;
    // For example, ids {4, 9, 12} produce "SELECT * FROM subscription WHERE id IN (?,?,?)", with
    // 4, 9 and 12 bound at indexes 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The list holds every argument of this query, so the argument count equals the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // IN only tests membership, so ids absent from the table are just missing from the result. A
    // repeated id still yields its row once, and the result order does not follow the array order.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAppPushStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_push_status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfReadChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
      final int _cursorIndexOfReadChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_name");
      final int _cursorIndexOfReadChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_at");
      final int _cursorIndexOfReadChapterPage = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_page");
      final int _cursorIndexOfUpdateChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_id");
      final int _cursorIndexOfUpdateChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_name");
      final int _cursorIndexOfUpdateChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_at");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_download_at");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
      final int _cursorIndexOfSyncUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_upload_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subscription _item_1;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpApp_push_status;
        _tmpApp_push_status = _cursor.getInt(_cursorIndexOfAppPushStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpRead_chapter_id;
        _tmpRead_chapter_id = _cursor.getInt(_cursorIndexOfReadChapterId);
        final String _tmpRead_chapter_name;
        _tmpRead_chapter_name = _cursor.getString(_cursorIndexOfReadChapterName);
        final long _tmpRead_chapter_at;
        _tmpRead_chapter_at = _cursor.getLong(_cursorIndexOfReadChapterAt);
        final int _tmpRead_chapter_page;
        _tmpRead_chapter_page = _cursor.getInt(_cursorIndexOfReadChapterPage);
        final int _tmpUpdate_chapter_id;
        _tmpUpdate_chapter_id = _cursor.getInt(_cursorIndexOfUpdateChapterId);
        final String _tmpUpdate_chapter_name;
        _tmpUpdate_chapter_name = _cursor.getString(_cursorIndexOfUpdateChapterName);
        final long _tmpUpdate_chapter_at;
        _tmpUpdate_chapter_at = _cursor.getLong(_cursorIndexOfUpdateChapterAt);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final long _tmpSync_download_at;
        _tmpSync_download_at = _cursor.getLong(_cursorIndexOfSyncDownloadAt);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        final long _tmpSync_upload_at;
        _tmpSync_upload_at = _cursor.getLong(_cursorIndexOfSyncUploadAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item_1 = new Subscription(_tmpId,_tmpStatus,_tmpApp_push_status,_tmpType,_tmpUser_id,_tmpComic_id,_tmpRead_chapter_id,_tmpRead_chapter_name,_tmpRead_chapter_at,_tmpRead_chapter_page,_tmpUpdate_chapter_id,_tmpUpdate_chapter_name,_tmpUpdate_chapter_at,_tmpModel,_tmpSync_download_at,_tmpSync_state,_tmpSync_upload_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one page of a user's subscriptions of one type whose status is zero or more, newest
   * updated_at first.
   */
  @Override
  public Maybe<List<Subscription>> rxLoadItems(final int user_id, final int type, final int start,
      final int limit) {
    // In SQLite, "LIMIT a, b" skips a rows and returns at most b, so start is the offset and limit
    // the page size. With start 20 and limit 10, the 21st to 30th rows in descending updated_at
    // order come back.
    final String _sql = "SELECT * FROM subscription WHERE type = ? AND status >= 0 AND user_id=? ORDER BY updated_at DESC limit ?,?";
    // Arguments are bound now, when the method is called, not at subscription time. A different
    // page or user needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, user_id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    // Maybe.fromCallable runs the query on each subscription, on whatever thread the subscriber
    // arranges. An empty page is still a non-null list, so the Maybe succeeds with it instead of
    // completing empty.
    return Maybe.fromCallable(new Callable<List<Subscription>>() {
      @Override
      public List<Subscription> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAppPushStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_push_status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
          final int _cursorIndexOfReadChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
          final int _cursorIndexOfReadChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_name");
          final int _cursorIndexOfReadChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_at");
          final int _cursorIndexOfReadChapterPage = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_page");
          final int _cursorIndexOfUpdateChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_id");
          final int _cursorIndexOfUpdateChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_name");
          final int _cursorIndexOfUpdateChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_at");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfSyncDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_download_at");
          final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
          final int _cursorIndexOfSyncUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_upload_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subscription _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpApp_push_status;
            _tmpApp_push_status = _cursor.getInt(_cursorIndexOfAppPushStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpComic_id;
            _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
            final int _tmpRead_chapter_id;
            _tmpRead_chapter_id = _cursor.getInt(_cursorIndexOfReadChapterId);
            final String _tmpRead_chapter_name;
            _tmpRead_chapter_name = _cursor.getString(_cursorIndexOfReadChapterName);
            final long _tmpRead_chapter_at;
            _tmpRead_chapter_at = _cursor.getLong(_cursorIndexOfReadChapterAt);
            final int _tmpRead_chapter_page;
            _tmpRead_chapter_page = _cursor.getInt(_cursorIndexOfReadChapterPage);
            final int _tmpUpdate_chapter_id;
            _tmpUpdate_chapter_id = _cursor.getInt(_cursorIndexOfUpdateChapterId);
            final String _tmpUpdate_chapter_name;
            _tmpUpdate_chapter_name = _cursor.getString(_cursorIndexOfUpdateChapterName);
            final long _tmpUpdate_chapter_at;
            _tmpUpdate_chapter_at = _cursor.getLong(_cursorIndexOfUpdateChapterAt);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            final long _tmpSync_download_at;
            _tmpSync_download_at = _cursor.getLong(_cursorIndexOfSyncDownloadAt);
            final int _tmpSync_state;
            _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
            final long _tmpSync_upload_at;
            _tmpSync_upload_at = _cursor.getLong(_cursorIndexOfSyncUploadAt);
            final long _tmpCreated_at;
            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new Subscription(_tmpId,_tmpStatus,_tmpApp_push_status,_tmpType,_tmpUser_id,_tmpComic_id,_tmpRead_chapter_id,_tmpRead_chapter_name,_tmpRead_chapter_at,_tmpRead_chapter_page,_tmpUpdate_chapter_id,_tmpUpdate_chapter_name,_tmpUpdate_chapter_at,_tmpModel,_tmpSync_download_at,_tmpSync_state,_tmpSync_upload_at,_tmpCreated_at,_tmpUpdated_at);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound statement stays alive because another
          // subscription to the same Maybe runs it again.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when the garbage collector finalizes this
      // Callable, since the Maybe may be subscribed any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts exactly the rows rxLoadItems pages through, with the same type, user and status filter.
   * A caller can therefore compute the number of pages from the two calls.
   */
  @Override
  public Maybe<Count> rxCountItems(final int user_id, final int type) {
    // COUNT(*) always yields one row, so num is 0 when nothing matches and the Maybe emits
    // Count(0).
    final String _sql = "SELECT COUNT(*) AS num FROM subscription WHERE type = ? AND status >= 0 AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, user_id);
    return Maybe.fromCallable(new Callable<Count>() {
      @Override
      public Count call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The column is found through its alias num, which the Count constructor receives as its
          // only value.
          final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
          final Count _result;
          if(_cursor.moveToFirst()) {
            final int _tmpNum;
            _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            _result = new Count(_tmpNum);
          } else {
            // If the cursor had no row, returning null makes the Maybe complete without a value,
            // because fromCallable treats null as empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in rxLoadItems, the statement outlives each run and is released only on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Unlike rxLoadItems, this method filters by type and sync_state only, so it spans all users and
   * all status values. It returns a Flowable that keeps emitting instead of a single result.
   */
  @Override
  public Flowable<List<Subscription>> rxLoadItemsBySyncState(final int type, final int sync_state,
      final int start, final int limit) {
    // Uses the same offset-then-count LIMIT form. Because each re-run orders by updated_at again,
    // a row whose updated_at changes can move into or out of the requested page.
    final String _sql = "SELECT * FROM subscription WHERE type = ? AND sync_state = ?  ORDER BY updated_at DESC limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sync_state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    // RxRoom.createFlowable runs the callable when subscribed and again whenever Room's
    // invalidation tracker reports a write to the subscription table, including the writes made by
    // this class. Each run emits a fresh list built with the arguments bound above.
    return RxRoom.createFlowable(__db, new String[]{"subscription"}, new Callable<List<Subscription>>() {
      @Override
      public List<Subscription> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAppPushStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_push_status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
          final int _cursorIndexOfReadChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
          final int _cursorIndexOfReadChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_name");
          final int _cursorIndexOfReadChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_at");
          final int _cursorIndexOfReadChapterPage = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_page");
          final int _cursorIndexOfUpdateChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_id");
          final int _cursorIndexOfUpdateChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_name");
          final int _cursorIndexOfUpdateChapterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_chapter_at");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfSyncDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_download_at");
          final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
          final int _cursorIndexOfSyncUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_upload_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subscription _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpApp_push_status;
            _tmpApp_push_status = _cursor.getInt(_cursorIndexOfAppPushStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpComic_id;
            _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
            final int _tmpRead_chapter_id;
            _tmpRead_chapter_id = _cursor.getInt(_cursorIndexOfReadChapterId);
            final String _tmpRead_chapter_name;
            _tmpRead_chapter_name = _cursor.getString(_cursorIndexOfReadChapterName);
            final long _tmpRead_chapter_at;
            _tmpRead_chapter_at = _cursor.getLong(_cursorIndexOfReadChapterAt);
            final int _tmpRead_chapter_page;
            _tmpRead_chapter_page = _cursor.getInt(_cursorIndexOfReadChapterPage);
            final int _tmpUpdate_chapter_id;
            _tmpUpdate_chapter_id = _cursor.getInt(_cursorIndexOfUpdateChapterId);
            final String _tmpUpdate_chapter_name;
            _tmpUpdate_chapter_name = _cursor.getString(_cursorIndexOfUpdateChapterName);
            final long _tmpUpdate_chapter_at;
            _tmpUpdate_chapter_at = _cursor.getLong(_cursorIndexOfUpdateChapterAt);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            final long _tmpSync_download_at;
            _tmpSync_download_at = _cursor.getLong(_cursorIndexOfSyncDownloadAt);
            final int _tmpSync_state;
            _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
            final long _tmpSync_upload_at;
            _tmpSync_upload_at = _cursor.getLong(_cursorIndexOfSyncUploadAt);
            final long _tmpCreated_at;
            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new Subscription(_tmpId,_tmpStatus,_tmpApp_push_status,_tmpType,_tmpUser_id,_tmpComic_id,_tmpRead_chapter_id,_tmpRead_chapter_name,_tmpRead_chapter_at,_tmpRead_chapter_page,_tmpUpdate_chapter_id,_tmpUpdate_chapter_name,_tmpUpdate_chapter_at,_tmpModel,_tmpSync_download_at,_tmpSync_state,_tmpSync_upload_at,_tmpCreated_at,_tmpUpdated_at);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every emission, while the statement stays open for the next
          // re-run triggered by a table change.
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, after the Flowable can no
      // longer run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
