/*
 * Room DAO implementation for the chapter table: a list insert that aborts on a clashing row, a
 * single insert that replaces it, deletes by id, a pass-through for caller-built queries, and
 * reads that select chapters by id, by comic id, by status or as the next download task. Writes
 * run in an explicit transaction on the shared RoomDatabase, so a failure rolls back the whole
 * call. Reads build a pooled RoomSQLiteQuery, bind arguments by 1-based position, map cursor rows
 * through columns looked up by name, then close the cursor and release the query in finally.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormeren.manhua.beans.db.Chapter;
import com.tormeren.manhua.beans.db.Count;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ChapterDao_Impl implements ChapterDao {
  /**
   * Shared by every adapter and query here; all transactions and cursors go through it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertAll; with OR ABORT, a row that breaks a table constraint throws and stops the
   * statement instead of overwriting.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapter;

  /**
   * Used by insertOne with INSERT OR REPLACE, so an existing id is overwritten.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapter_1;

  /**
   * Deletes by id alone; the other fields of the passed Chapter are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChapter;

  /**
   * Adapters are built once here and reused by every call on this DAO.
   */
  public ChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapter = new EntityInsertionAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        // The 15 column names fix the order used by bind below: placeholder n takes column n.
        return "INSERT OR ABORT INTO `chapter`(`id`,`status`,`name`,`sort`,`comic_id`,`category_id`,`model`,`images`,`encrypt`,`priority`,`path`,`message`,`locked_at`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chapter value) {
        // Index 1 is id, matching the first column of the INSERT list; changing either list means
        // changing both.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        // Nullable text fields bind as SQL NULL when absent; the int and long fields always bind a
        // number.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getSort());
        stmt.bindLong(5, value.getComic_id());
        stmt.bindLong(6, value.getCategory_id());
        if (value.getModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModel());
        }
        if (value.getImages() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImages());
        }
        stmt.bindLong(9, value.getEncrypt());
        stmt.bindLong(10, value.getPriority());
        if (value.getPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPath());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        // The three timestamps go in as longs at 13, 14 and 15, the last placeholders.
        stmt.bindLong(13, value.getLocked_at());
        stmt.bindLong(14, value.getCreated_at());
        stmt.bindLong(15, value.getUpdated_at());
      }
    };
    this.__insertionAdapterOfChapter_1 = new EntityInsertionAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chapter`(`id`,`status`,`name`,`sort`,`comic_id`,`category_id`,`model`,`images`,`encrypt`,`priority`,`path`,`message`,`locked_at`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chapter value) {
        // Same bindings as the ABORT adapter, so both statements write identical rows for the same
        // Chapter.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getSort());
        stmt.bindLong(5, value.getComic_id());
        stmt.bindLong(6, value.getCategory_id());
        if (value.getModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModel());
        }
        if (value.getImages() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImages());
        }
        stmt.bindLong(9, value.getEncrypt());
        stmt.bindLong(10, value.getPriority());
        if (value.getPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPath());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        stmt.bindLong(13, value.getLocked_at());
        stmt.bindLong(14, value.getCreated_at());
        stmt.bindLong(15, value.getUpdated_at());
      }
    };
    this.__deletionAdapterOfChapter = new EntityDeletionOrUpdateAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, so a Chapter with a stale name or status still deletes its
        // row.
        return "DELETE FROM `chapter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chapter value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts every chapter in one transaction and returns the row ids in argument order; on a clash
   * the exception leaves through finally, endTransaction rolls back, and none of the rows from
   * this call stay.
   */
  @Override
  public List<Long> insertAll(final Chapter... categories) {
    __db.beginTransaction();
    try {
      // Binds and runs the ABORT statement once per chapter, collecting each row id; no arguments
      // give an empty list.
      List<Long> _result = __insertionAdapterOfChapter.insertAndReturnIdsList(categories);
      // Marks success only after every insert returned; without it, endTransaction would roll back
      // even a clean run.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike; the transaction commits only if
      // setTransactionSuccessful was reached first.
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row, using the same begin, success, end
   * pattern as insertAll.
   */
  @Override
  public long insertOne(final Chapter chapter) {
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, unlike insertAll, so saving a chapter again with a known id
      // updates it instead of throwing.
      long _result = __insertionAdapterOfChapter_1.insertAndReturnId(chapter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Chapter chapter) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which this method drops; an id with no row
      // deletes nothing and raises no error.
      __deletionAdapterOfChapter.handle(chapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all given chapters in one transaction, so they commit or roll back together, and
   * returns how many rows were actually removed.
   */
  @Override
  public int deleteAll(final List<Chapter> chapters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Ids with no row add 0: for three chapters of which two have rows in the table, the result
      // is 2.
      _total +=__deletionAdapterOfChapter.handleMultiple(chapters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The caller's statement runs as given; the first column of its first row is returned, 0 when
   * it yields no row.
   */
  @Override
  public long updateByQuery(final SupportSQLiteQuery query) {
    // The statement runs through the query path and its result comes back as a cursor; no
    // transaction is opened here.
    final SupportSQLiteQuery _internalQuery = query;
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
    try {
      final long _result;
      // Only column 0 of the first row is read; further rows and columns are ignored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Only the cursor is closed; the query object stays with the caller and is not released
      // here.
      _cursor.close();
    }
  }

  /**
   * Returns the chapters whose id is in ids; the SQL has no ORDER BY, so the list follows SQLite's
   * row order, not the order of ids, and a repeated id still yields its row once.
   */
  @Override
  public List<Chapter> getAllByIds(final int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chapter WHERE id IN (");
    final int _inputSize = ids.length;
    // One placeholder per id: ids {3, 7} give IN (?,?) with 3 bound at index 1 and 7 at index 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the ids, hence 0 plus the id count.
    final int _argCount = 0 + _inputSize;
    // The query comes from Room's pool sized for _argCount arguments and goes back in finally
    // through release; it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Reads run without an explicit transaction, unlike the write methods above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, but a missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Sized to the row count so the list does not grow while filling.
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chapter _item_1;
        final int _tmpId;
        // Numeric columns are read with getInt or getLong and no null check, while text columns
        // use getString, which yields null for SQL NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        // Argument order must match the Chapter constructor: id, status, name, sort, comic_id,
        // category_id, model, images, encrypt, priority, path, message, then the three timestamps.
        _item_1 = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both run even if mapping throws, so the cursor is closed and the query returned to the
      // pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through chapters of the given comics; with no ORDER BY, which rows land on a page
   * follows SQLite's row order, which can change as the table changes.
   */
  @Override
  public List<Chapter> getAllByComicIds(final int[] ids, final int offset, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chapter WHERE comic_id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // SQLite reads LIMIT a, b as offset a and row count b, so offset is bound first and limit
    // second.
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(",");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Two extra arguments follow the ids. Example: ids {5, 9}, offset 20 and limit 10 bind 5, 9,
    // 20, 10 at indexes 1 to 4, skipping the first 20 matches and returning at most 10.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Positions are computed from the id count, so offset sits right after the last id.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, offset);
    // A negative limit tells SQLite to return all remaining rows.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Row mapping is the same as in getAllByIds; a schema change must be made in each mapping
      // block of this class.
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chapter _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item_1 = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * COUNT(id) counts matching rows whose id is not null; the alias num is the name the cursor
   * lookup below expects.
   */
  @Override
  public Count getCountByComicIds(final int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(id) as num FROM chapter WHERE comic_id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // If the alias in the SQL changes, this name must change with it, or the lookup throws.
      final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final Count _result;
      if(_cursor.moveToFirst()) {
        final int _tmpNum;
        // The count is read as an int and wrapped in a Count.
        _tmpNum = _cursor.getInt(_cursorIndexOfNum);
        _result = new Count(_tmpNum);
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
   * Returns the chapter with this id, or null when no row matches.
   */
  @Override
  public Chapter getOne(final int id) {
    // A single fixed placeholder, so no builder is needed and one argument slot is acquired.
    final String _sql = "SELECT * FROM chapter WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Chapter _result;
      // Only the first row is mapped; moveToFirst returning false means an empty result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
      } else {
        // No match returns null rather than throwing, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Chapters of one comic whose status is above 0; status 0 and negative values are left out.
   */
  @Override
  public List<Chapter> getDownloadByComicId(final int id) {
    // status > 0 is the only difference from the filter in getByComicId.
    final String _sql = "SELECT * FROM chapter WHERE comic_id = ? AND status > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      // Each matching row becomes one Chapter in cursor order; no rows give an empty list, not
      // null.
      while(_cursor.moveToNext()) {
        final Chapter _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the same rows getDownloadByComicId returns; the two agree only while their WHERE
   * clauses match.
   */
  @Override
  public Count getDownloadCount(final int id) {
    final String _sql = "SELECT COUNT(id) as num FROM chapter WHERE comic_id = ? AND status > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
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
      _statement.release();
    }
  }

  /**
   * Counts chapters of one comic with exactly this status, unlike the status > 0 filter of
   * getDownloadCount.
   */
  @Override
  public Count getStatusCount(final int id, final int status) {
    final String _sql = "SELECT COUNT(id) as num FROM chapter WHERE comic_id = ? AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The comic id goes to the first placeholder and status to the second, matching their order in
    // the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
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
      _statement.release();
    }
  }

  /**
   * Every chapter of the comic, whatever its status; an unknown comic id gives an empty list.
   */
  @Override
  public List<Chapter> getByComicId(final int id) {
    final String _sql = "SELECT * FROM chapter WHERE comic_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chapter _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Picks one chapter with status 10: lowest priority value first, and among equal priorities the
   * oldest created_at. Example: rows (priority 1, created 200), (1, 100) and (0, 300) give the (0,
   * 300) row; without that row, (1, 100) would win.
   */
  @Override
  public Chapter getDownloadTask() {
    // Rows that tie on both priority and created_at fall back to SQLite's own order.
    final String _sql = "SELECT * FROM chapter WHERE status = 10 ORDER BY priority ASC, created_at ASC";
    // No arguments, so the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comic_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Chapter _result;
      // All matching rows are fetched but only the first is mapped; null means no chapter has
      // status 10.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpComic_id;
        _tmpComic_id = _cursor.getInt(_cursorIndexOfComicId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        final int _tmpEncrypt;
        _tmpEncrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final long _tmpLocked_at;
        _tmpLocked_at = _cursor.getLong(_cursorIndexOfLockedAt);
        final long _tmpCreated_at;
        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Chapter(_tmpId,_tmpStatus,_tmpName,_tmpSort,_tmpComic_id,_tmpCategory_id,_tmpModel,_tmpImages,_tmpEncrypt,_tmpPriority,_tmpPath,_tmpMessage,_tmpLocked_at,_tmpCreated_at,_tmpUpdated_at);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup matches the other reads: cursor closed, then the pooled query released.
      _cursor.close();
      _statement.release();
    }
  }
}
