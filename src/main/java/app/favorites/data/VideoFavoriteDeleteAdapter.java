/*
 * Binds a video favorite's id into Room's delete statement for favorites_video, so rows are
 * matched on id and nothing else.
 */
package app.favorites.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoFavoriteDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public VideoFavoriteDeleteAdapter(RoomDatabase database_Impl) {
    super(database_Impl);
  }

  // SQL of this statement
  @Override
  public String createQuery() {
    return "DELETE FROM `favorites_video` WHERE `id` = ?";
  }

  // binds the entity's id to the statement
  @Override
  public void bind(SupportSQLiteStatement statement, Object value) {
    String _tmp = ((VideoRef) value).getId();
    if (_tmp == null) {
      // A null id becomes SQL NULL; `id = NULL` never matches a row, so nothing is deleted.
      statement.bindNull(1);
    } else {
      statement.bindString(1, _tmp);
    }
  }
}
