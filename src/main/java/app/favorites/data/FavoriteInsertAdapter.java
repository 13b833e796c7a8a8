package app.favorites.data;

import app.tasks2.z_2;

public final class FavoriteInsertAdapter extends w0.k_2 {
  public FavoriteInsertAdapter(z_2 database_Impl) {
    super(database_Impl);
  }

  // SQL of this statement
  @Override
  public String b() {
    return "INSERT OR REPLACE INTO `favorites` (`id`,`story`) VALUES (?,?)";
  }

  // binds the entity's columns to the statement
  @Override
  public void c(A0.g_2 statement, Object value) {
    StoryRef ref = (StoryRef) value;
    String _tmp = ref.id;
    if (_tmp == null) {
      statement.m0(1);
    } else {
      statement.s(1, _tmp);
    }
    String _tmp_1 = ref.story;
    if (_tmp_1 == null) {
      statement.m0(2);
    } else {
      statement.s(2, _tmp_1);
    }
  }
}
