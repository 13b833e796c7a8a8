package app.favorites.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.tasks2.B_2;

public final class VideoFavoritesQuery implements Callable<List<VideoRef>> {
  public VideoFavoritesQuery(VideoFavoriteDaoImpl database_Impl,B_2 statement) {
    this.database_Impl = database_Impl;
    this.statement = statement;
  }

  public final VideoFavoriteDaoImpl database_Impl;

  public final B_2 statement;

  @Override
  public List<VideoRef> call() {
    final Cursor _cursor = y0.c_2.a(database_Impl.database, statement);
    try {
      final int _cursorIndexOfId = y0.b_2.a(_cursor, "");
      final int _cursorIndexOfVideo = y0.b_2.a(_cursor, "video");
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
      _cursor.close();
    }
  }

  // releases the query statement
  @Override
  public void finalize() {
    statement.e();
  }
}
