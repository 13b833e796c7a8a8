/*
 * Runs the favorites SELECT for getAll's Flowable, which Room's coroutine flow re-runs whenever
 * the favorites table is invalidated. Every row becomes a StoryRef built from its id and story
 * columns, with SQL NULL kept as null. The cursor lives only for one call, and the statement is
 * released in the finalizer, once this callable is collected.
 */
package app.favorites.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class FavoritesQuery implements Callable<List<StoryRef>> {
  public FavoritesQuery(FavoriteDaoImpl database_Impl,RoomSQLiteQuery statement) {
    this.database_Impl = database_Impl;
    this.statement = statement;
  }

  public final FavoriteDaoImpl database_Impl;

  public final RoomSQLiteQuery statement;

  @Override
  public List<StoryRef> call() {
    final Cursor _cursor = DBUtil.query(database_Impl.database, statement, false, null);
    try {
      // Looking columns up by name makes the mapping independent of column order in SELECT *; an
      // absent column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStory = CursorUtil.getColumnIndexOrThrow(_cursor, "story");
      // Capacity comes from the cursor's row count; with no rows the result is an empty list.
      final List<StoryRef> _result = new ArrayList<StoryRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StoryRef _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpStory;
        if (_cursor.isNull(_cursorIndexOfStory)) {
          _tmpStory = null;
        } else {
          _tmpStory = _cursor.getString(_cursorIndexOfStory);
        }
        _item = new StoryRef(_tmpId,_tmpStory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor even when reading a row throws.
      _cursor.close();
    }
  }

  // releases the query statement
  @Override
  public void finalize() {
    statement.release();
  }
}
