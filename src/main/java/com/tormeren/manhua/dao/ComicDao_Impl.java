/*
 * Implements ComicDao over a RoomDatabase, mapping Comic objects to the eleven columns of the
 * comic table. Writes use insert and delete adapters built once in the constructor, and each write
 * runs inside a transaction on the shared __db. getOne and loadAllByIds query once and release
 * their pooled RoomSQLiteQuery straight away. The three rx methods instead return an RxJava
 * Flowable from RxRoom.createFlowable, which reruns the Callable's query whenever the comic table
 * changes; their query is bound once and released only when the Callable is finalized.
 * rxCountLocalAll and rxGetLocalAll both consider only comics whose chapter_download is above
 * zero, giving their total and a page of them.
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

import com.tormeren.manhua.beans.db.Comic;
import com.tormeren.manhua.beans.db.Count;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ComicDao_Impl implements ComicDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter used only by insertAll; with OR ABORT, an id that is already stored makes the
   * insert fail instead of overwriting the row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfComic;

  /**
   * Same columns with OR REPLACE, so an existing row with the same id is replaced; used only by
   * insertOne.
   */
  private final EntityInsertionAdapter __insertionAdapterOfComic_1;

  /**
   * Shared by delete and deleteAll; rows are matched on id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfComic;

  public ComicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComic = new EntityInsertionAdapter<Comic>(__db) {
      @Override
      public String createQuery() {
        // The bind method below fills slots 1 to 11 in exactly this column order, so the two must
        // change together.
        return "INSERT OR ABORT INTO `comic`(`id`,`status`,`name`,`sort`,`cover`,`model`,`chapter_resolved`,`chapter_download`,`chapter_num`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comic value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getSort());
        // A null name, cover or model is bound as SQL NULL, while the numeric fields are always
        // bound as numbers.
        if (value.getCover() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCover());
        }
        if (value.getModel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModel());
        }
        stmt.bindLong(7, value.getChapter_resolved());
        stmt.bindLong(8, value.getChapter_download());
        stmt.bindLong(9, value.getChapter_num());
        // created_at and updated_at are bound and read back as 64-bit longs, while the other
        // numeric columns are read with getInt.
        stmt.bindLong(10, value.getCreated_at());
        stmt.bindLong(11, value.getUpdated_at());
      }
    };
    this.__insertionAdapterOfComic_1 = new EntityInsertionAdapter<Comic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `comic`(`id`,`status`,`name`,`sort`,`cover`,`model`,`chapter_resolved`,`chapter_download`,`chapter_num`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comic value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getSort());
        if (value.getCover() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCover());
        }
        if (value.getModel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModel());
        }
        stmt.bindLong(7, value.getChapter_resolved());
        stmt.bindLong(8, value.getChapter_download());
        stmt.bindLong(9, value.getChapter_num());
        stmt.bindLong(10, value.getCreated_at());
        stmt.bindLong(11, value.getUpdated_at());
      }
    };
    this.__deletionAdapterOfComic = new EntityDeletionOrUpdateAdapter<Comic>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `comic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comic value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public List<Long> insertAll(final Comic... comics) {
    // The batch shares one transaction: if one row aborts, setTransactionSuccessful is skipped and
    // endTransaction rolls back the rows this call already inserted.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfComic.insertAndReturnIdsList(comics);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOne(final Comic comic) {
    __db.beginTransaction();
    try {
      // Goes through the OR REPLACE adapter, so saving a comic whose id exists overwrites the
      // stored row.
      long _result = __insertionAdapterOfComic_1.insertAndReturnId(comic);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Comic comic) {
    __db.beginTransaction();
    try {
      // Deletes by comic.getId(); an id with no row deletes nothing.
      __deletionAdapterOfComic.handle(comic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<Comic> users) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple deletes each comic by id and returns the number of rows actually removed.
      // For three comics of which only two are stored, the result is 2.
      _total +=__deletionAdapterOfComic.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Comic> rxGetOne(final int comic_id) {
    final String _sql = "SELECT * FROM comic WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, and every rerun of call() reuses this binding, so the Flowable
    // always tracks the same comic_id.
    _statement.bindLong(_argIndex, comic_id);
    // The table list names comic, so a change to that table makes Room run call() again and emit a
    // fresh result.
    return RxRoom.createFlowable(__db, new String[]{"comic"}, new Callable<Comic>() {
      @Override
      protected void finalize() {
        // The statement is released only when the Callable is finalized, because call() may run
        // many times and needs the same statement each time.
        _statement.release();
      }

      @Override
      public Comic call() throws Exception {
        // Each run opens a new cursor and closes it in finally, but it leaves the statement bound
        // for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfChapterResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_resolved");
          final int _cursorIndexOfChapterDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_download");
          final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_num");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Comic _result;
          // With no row for comic_id, the callable returns null instead of a Comic.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            final int _tmpChapter_resolved;
            _tmpChapter_resolved = _cursor.getInt(_cursorIndexOfChapterResolved);
            final int _tmpChapter_download;
            _tmpChapter_download = _cursor.getInt(_cursorIndexOfChapterDownload);
            final int _tmpChapter_num;
            _tmpChapter_num = _cursor.getInt(_cursorIndexOfChapterNum);
            final long _tmpCreated_at;
            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new Comic(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpCover,_tmpModel,_tmpChapter_resolved,_tmpChapter_download,_tmpChapter_num,_tmpCreated_at,_tmpUpdated_at);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Comic getOne(final int uid) {
    // Same query as rxGetOne, but it runs once, directly inside this call, and returns null when
    // no row matches.
    final String _sql = "SELECT * FROM comic WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfChapterResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_resolved");
      final int _cursorIndexOfChapterDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_download");
      final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_num");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Comic _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final int _tmpChapter_resolved;
        _tmpChapter_resolved = _cursor.getInt(_cursorIndexOfChapterResolved);
        final int _tmpChapter_download;
        _tmpChapter_download = _cursor.getInt(_cursorIndexOfChapterDownload);
        final int _tmpChapter_num;
        _tmpChapter_num = _cursor.getInt(_cursorIndexOfChapterNum);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Comic(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpCover,_tmpModel,_tmpChapter_resolved,_tmpChapter_download,_tmpChapter_num,_tmpCreated_at,_tmpUpdated_at);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Comic> loadAllByIds(final int[] comic_ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM comic WHERE id IN (");
    final int _inputSize = comic_ids.length;
    // One placeholder per id: for ids {4, 9} the SQL becomes "SELECT * FROM comic WHERE id IN
    // (?,?)", and the loop binds 4 at slot 1 and 9 at slot 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // No ORDER BY follows, so the order of the result is not fixed by the query and need not match
    // the order of comic_ids. Duplicate ids still give one row, and unknown ids give none.
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : comic_ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfChapterResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_resolved");
      final int _cursorIndexOfChapterDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_download");
      final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_num");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is presized to the number of matched rows.
      final List<Comic> _result = new ArrayList<Comic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comic _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final int _tmpChapter_resolved;
        _tmpChapter_resolved = _cursor.getInt(_cursorIndexOfChapterResolved);
        final int _tmpChapter_download;
        _tmpChapter_download = _cursor.getInt(_cursorIndexOfChapterDownload);
        final int _tmpChapter_num;
        _tmpChapter_num = _cursor.getInt(_cursorIndexOfChapterNum);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item_1 = new Comic(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpCover,_tmpModel,_tmpChapter_resolved,_tmpChapter_download,_tmpChapter_num,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Count> rxCountLocalAll() {
    // COUNT(*) without GROUP BY always yields one row, so when no comic has chapters downloaded
    // the emitted Count holds 0.
    final String _sql = "SELECT COUNT(*) AS num FROM comic WHERE chapter_download > 0";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the comic table, so the count is emitted again after any insert, replace or delete
    // on comic.
    return RxRoom.createFlowable(__db, new String[]{"comic"}, new Callable<Count>() {
      @Override
      protected void finalize() {
        // The statement stays bound across reruns and is released only when the Callable is
        // finalized.
        _statement.release();
      }

      @Override
      public Count call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The COUNT column is read through its alias "num".
          final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
          final Count _result;
          if(_cursor.moveToFirst()) {
            final int _tmpNum;
            _tmpNum = _cursor.getInt(_cursorIndexOfNum);
            _result = new Count(_tmpNum);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Comic>> rxGetLocalAll(final int offset, final int limit) {
    // In SQLite's "LIMIT a,b" form, a is the offset and b is the row count. With offset 20 and
    // limit 10, the query returns the 21st to 30th comics with chapter_download above zero, most
    // recently updated first.
    final String _sql = "SELECT * FROM comic WHERE chapter_download > 0 ORDER BY updated_at DESC LIMIT ?,? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Offset goes into slot 1 and limit into slot 2, matching the LIMIT form above; swapping them
    // would swap their meanings.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Any change to the comic table reruns the page query with the same offset and limit, so the
    // page re-emits as comics are downloaded or updated.
    return RxRoom.createFlowable(__db, new String[]{"comic"}, new Callable<List<Comic>>() {
      @Override
      protected void finalize() {
        // Released only at finalization, because each rerun of call() reuses this bound statement.
        _statement.release();
      }

      @Override
      public List<Comic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfChapterResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_resolved");
          final int _cursorIndexOfChapterDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_download");
          final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_num");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Presized to the page's row count, which is at most limit.
          final List<Comic> _result = new ArrayList<Comic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Comic _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            final int _tmpChapter_resolved;
            _tmpChapter_resolved = _cursor.getInt(_cursorIndexOfChapterResolved);
            final int _tmpChapter_download;
            _tmpChapter_download = _cursor.getInt(_cursorIndexOfChapterDownload);
            final int _tmpChapter_num;
            _tmpChapter_num = _cursor.getInt(_cursorIndexOfChapterNum);
            final long _tmpCreated_at;
            _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new Comic(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpCover,_tmpModel,_tmpChapter_resolved,_tmpChapter_download,_tmpChapter_num,_tmpCreated_at,_tmpUpdated_at);
            // Rows are added in cursor order, so the list keeps the updated_at DESC order of the
            // query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
