/*
 * Runs the favorites_video SELECT for getAll's Flowable, which Room's coroutine flow re-runs each
 * time that table is invalidated. Each row becomes a VideoRef from its id and video columns, with
 * SQL NULL kept as null. The cursor lasts one call, and the statement is released in the
 * finalizer, when this callable is collected.
 */
package app.favorites.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class VideoFavoritesQuery implements Callable<List<VideoRef>> {
  public VideoFavoritesQuery(VideoFavoriteDaoImpl database_Impl,RoomSQLiteQuery statement) {
    this.database_Impl = database_Impl;
    this.statement = statement;
  }

  public final VideoFavoriteDaoImpl database_Impl;

  public final RoomSQLiteQuery statement;

  @Override
  public List<VideoRef> call() {
    final Cursor _cursor = DBUtil.query(database_Impl.database, statement, false, null);
    try {
      // Name lookups make the mapping independent of column order in SELECT *; a column that is
      // absent throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      // Capacity is the cursor's row count; with no rows the result is an empty list.
      final List<VideoRef> _result = new ArrayList<VideoRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoRef _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpVideo;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmpVideo = null;
        } else {
          _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        }
        _item = new VideoRef(_tmpId,_tmpVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor even when row mapping throws.
      _cursor.close();
    }
  }

  // releases the query statement
  @Override
  public void finalize() {
    statement.release();
  }
}
