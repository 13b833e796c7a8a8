package app.favorites.data;

import com.jalleria.data.database.AppRoomDatabase;

import app.tasks2.B_2;
import app.tasks2.C_2;
import app.tasks2.I_2;
import app.tasks2.z_2;

public final class FavoriteDaoImpl implements FavoriteDao {
  
  public final z_2 database;

  public FavoriteDaoImpl(AppRoomDatabase database) {
    this.database = database;
    this.insertAdapter = new FavoriteInsertAdapter(this.database);
    this.deleteAdapter = new FavoriteDeleteAdapter(this.database);
  }

public final FavoriteInsertAdapter insertAdapter;

public final FavoriteDeleteAdapter deleteAdapter;

@Override
public void insert(final StoryRef favorite) {
  database.b();
  database.a(); 
  database.a();
  // begin a transaction on the writable database
  final A0.b_2 _db = database.d.getWritableDatabase();
  database.e.g(_db);
  if (_db.y0()) {
    _db.T();
  } else {
    _db.i();
  }
  try {
    insertAdapter.d(favorite);
    // mark the transaction successful
    database.d.getWritableDatabase().S();
  } finally {
    // end the transaction
    database.f();
  }
}

@Override
public void delete(final StoryRef favorite) {
  database.b();
  database.a();
  database.a();
  // begin a transaction on the writable database
  final A0.b_2 _db = database.d.getWritableDatabase();
  database.e.g(_db);
  if (_db.y0()) {
    _db.T();
  } else {
    _db.i();
  }
  try {
    final A0.g_2 _stmt = deleteAdapter.a();
    try {
      deleteAdapter.c(_stmt, favorite);
      _stmt.A();
    } finally {
      // release the shared statement
      if (_stmt == deleteAdapter.c) {
        deleteAdapter.a.set(false);
      }
    }
    // mark the transaction successful
    database.d.getWritableDatabase().S();
  } finally {
    // end the transaction
    database.f();
  }
}



@Override
public C_2 observeAll() {
  final B_2 statement = B_2.a("SELECT * FROM favorites");
  return database.e.b(new String[]{"favorites"}, new FavoritesFetch(this,statement));
}

@Override
public zf.d_2 getAll() {
  final B_2 statement = B_2.a("SELECT * FROM favorites");
  return I_2.a(database, new String[]{"favorites"},new FavoritesQuery(this,statement));
}
}
