package app.favorites.data;

import app.tasks2.z_2;

public final class VideoFavoriteDeleteAdapter extends w0.k_2 {
  public VideoFavoriteDeleteAdapter(z_2 database_Impl) {
    super(database_Impl);
  }

  // SQL of this statement
  @Override
  public String b() {
    return "DELETE FROM `favorites_video` WHERE `id` = ?";
  }

  // binds the entity's id to the statement
  @Override
  public void c(A0.g_2 statement, Object value) {
    String _tmp = ((VideoRef) value).id;
    if (_tmp == null) {
      statement.m0(1);
    } else {
      statement.s(1, _tmp);
    }
  }
}
