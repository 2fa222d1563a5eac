/*
 * Implements ChapterCategoryDao over a RoomDatabase, mapping ChapterCategory objects to the id,
 * status, name, model and sort columns of the chapter_category table. The constructor builds three
 * statement adapters once, and each write method wraps its adapter call in a transaction on the
 * shared __db. Reads bind their ids into a pooled RoomSQLiteQuery and walk the Cursor, rebuilding
 * each ChapterCategory column by column. They then close the cursor and release the query in a
 * finally block.
 */
package com.tormeren.manhua.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormeren.manhua.beans.db.ChapterCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ChapterCategoryDao_Impl implements ChapterCategoryDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter used only by insertAll; with OR ABORT, a row whose id is already stored makes
   * the statement fail instead of overwriting it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapterCategory;

  /**
   * Second insert adapter over the same columns but with OR REPLACE, so a row with the same id is
   * replaced; used only by insertOne.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapterCategory_1;

  /**
   * Deletes match on id alone, so the other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChapterCategory;

  public ChapterCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterCategory = new EntityInsertionAdapter<ChapterCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `chapter_category`(`id`,`status`,`name`,`model`,`sort`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        // A null name or model is bound as SQL NULL, while status and sort are always bound as
        // numbers.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        stmt.bindLong(5, value.getSort());
      }
    };
    this.__insertionAdapterOfChapterCategory_1 = new EntityInsertionAdapter<ChapterCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chapter_category`(`id`,`status`,`name`,`model`,`sort`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        stmt.bindLong(5, value.getSort());
      }
    };
    this.__deletionAdapterOfChapterCategory = new EntityDeletionOrUpdateAdapter<ChapterCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chapter_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public List<Long> insertAll(final ChapterCategory... category) {
    // The whole batch runs in one transaction. If any row aborts, the exception skips
    // setTransactionSuccessful, so endTransaction rolls back the rows this call already inserted.
    __db.beginTransaction();
    try {
      // Returns one row id for each object passed.
      List<Long> _result = __insertionAdapterOfChapterCategory.insertAndReturnIdsList(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOne(final ChapterCategory category) {
    __db.beginTransaction();
    try {
      // Goes through the OR REPLACE adapter, so an id that is already stored overwrites that row
      // rather than failing.
      long _result = __insertionAdapterOfChapterCategory_1.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChapterCategory category) {
    __db.beginTransaction();
    try {
      // Removes the row whose id equals category.getId(); if no row has that id, nothing is
      // deleted.
      __deletionAdapterOfChapterCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChapterCategory getOne(final int category_id) {
    final String _sql = "SELECT * FROM chapter_category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category_id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so reading does not depend on the table's column order; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final ChapterCategory _result;
      // Only the first row is read, and when nothing matches the id the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result = new ChapterCategory(_tmpId,_tmpStatus,_tmpName,_tmpModel,_tmpSort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws, so the query
      // object can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChapterCategory> getAllByIds(final int[] category_ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chapter_category WHERE id IN (");
    final int _inputSize = category_ids.length;
    // One placeholder per id: for ids {3, 7} the SQL becomes "SELECT * FROM chapter_category WHERE
    // id IN (?,?) ORDER BY sort ASC", and the loop below binds 3 at slot 1 and 7 at slot 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows come back ordered by sort, not by the order of the ids passed. An id given twice still
    // yields its row once, and ids with no row are simply absent.
    _stringBuilder.append(") ORDER BY sort ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : category_ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      // The list is presized to the cursor's row count, so it does not grow while being filled.
      final List<ChapterCategory> _result = new ArrayList<ChapterCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterCategory _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item_1 = new ChapterCategory(_tmpId,_tmpStatus,_tmpName,_tmpModel,_tmpSort);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
