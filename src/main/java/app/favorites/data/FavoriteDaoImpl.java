/*
 * Implements the favorites store on a Room database. Writes go through the insert and delete
 * adapters built in the constructor, and each runs in its own transaction. Reads run the same
 * SELECT over the favorites table through a FavoritesFetch or FavoritesQuery callable. The
 * invalidation tracker watches that table, so observeAll's LiveData and getAll's Flowable re-run
 * the query after writes to it.
 */
package app.favorites.data;

import com.jalleria.data.database.AppRoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import io.reactivex.Flowable;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;

public final class FavoriteDaoImpl implements FavoriteDao {
  
  public final RoomDatabase database;

  public FavoriteDaoImpl(AppRoomDatabase database) {
    this.database = database;
    this.insertAdapter = new FavoriteInsertAdapter(this.database);
    this.deleteAdapter = new FavoriteDeleteAdapter(this.database);
  }

public final FavoriteInsertAdapter insertAdapter;

public final FavoriteDeleteAdapter deleteAdapter;

@Override
public void insert(final StoryRef favorite) {
  // Room check that this blocking call is not made inside a suspending transaction, since it opens
  // a transaction of its own.
  database.assertNotSuspendingTransaction();
  // begin a transaction on the writable database
  database.beginTransaction();
  try {
    // The statement is INSERT OR REPLACE, so on a uniqueness conflict the old row is replaced and
    // the insert does not fail.
    insertAdapter.insert(favorite);
    // mark the transaction successful
    database.setTransactionSuccessful();
  } finally {
    // end the transaction
    database.endTransaction();
  }
}

@Override
public void delete(final StoryRef favorite) {
  database.assertNotSuspendingTransaction();
  // begin a transaction on the writable database
  database.beginTransaction();
  try {
    // Deletes by id only; if no row has that id, zero rows change and no error is raised.
    deleteAdapter.handle(favorite);
    // mark the transaction successful
    database.setTransactionSuccessful();
  } finally {
    // end the transaction
    database.endTransaction();
  }
}



@Override
public LiveData<List<StoryRef>> observeAll() {
  final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites", 0);
  return database.getInvalidationTracker().createLiveData(new String[]{"favorites"}, false, new FavoritesFetch(this,statement));
}

@Override
public Flowable<List<StoryRef>> getAll() {
  final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites", 0);
  return RxConvertKt.asFlowable(CoroutinesRoom.createFlow(database, false, new String[]{"favorites"}, new FavoritesQuery(this,statement)), EmptyCoroutineContext.INSTANCE);
}
}
