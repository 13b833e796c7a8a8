package app.favorites.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.tasks2.B_2;

public final class FavoritesFetch implements Callable<List<StoryRef>> {
  public FavoritesFetch(FavoriteDaoImpl database_Impl,B_2 statement) {
    this.database_Impl = database_Impl;
    this.statement = statement;
  }

  public final FavoriteDaoImpl database_Impl;

  public final B_2 statement;

  @Override
  public List<StoryRef> call() {
    final Cursor _cursor = y0.c_2.a(database_Impl.database, statement);
    try {
      final int _cursorIndexOfId = y0.b_2.a(_cursor, "");
      final int _cursorIndexOfStory = y0.b_2.a(_cursor, "story");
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
      _cursor.close();
    }
  }

  // releases the query statement
  @Override
  public void finalize() {
    statement.e();
  }
}
