/*
 * Maps a video favorite onto the parameters of Room's insert statement for favorites_video,
 * binding id and video in column order.
 */
package app.favorites.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoFavoriteInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public VideoFavoriteInsertAdapter(RoomDatabase database_Impl) {
    super(database_Impl);
  }

  // SQL of this statement
  @Override
  public String createQuery() {
    // OR REPLACE means an insert that hits a unique-column conflict replaces the old row and does
    // not fail.
    return "INSERT OR REPLACE INTO `favorites_video` (`id`,`video`) VALUES (?,?)";
  }

  // binds the entity's columns to the statement
  @Override
  public void bind(SupportSQLiteStatement statement, Object value) {
    // Parameter indexes start at 1 and match the column list: 1 is id and 2 is video; null fields
    // bind as SQL NULL.
    VideoRef ref = (VideoRef) value;
    String _tmp = ref.getId();
    if (_tmp == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, _tmp);
    }
    String _tmp_1 = ref.getVideo();
    if (_tmp_1 == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _tmp_1);
    }
  }
}
