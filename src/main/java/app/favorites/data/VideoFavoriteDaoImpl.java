/*
 * Implements the video favorites store on a Room database. Inserts and deletes use the two
 * adapters made in the constructor, each wrapped in its own transaction that commits only when the
 * adapter call returns normally. Reads run one SELECT over favorites_video through a
 * VideoFavoritesFetch or VideoFavoritesQuery callable. That table is watched for invalidation, so
 * both the LiveData and the Flowable re-query after writes to it.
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

public final class VideoFavoriteDaoImpl implements VideoFavoriteDao {
  
  public final RoomDatabase database;

  public VideoFavoriteDaoImpl(AppRoomDatabase database) {
    this.database = database;
    this.insertAdapter = new VideoFavoriteInsertAdapter(this.database);
    this.deleteAdapter = new VideoFavoriteDeleteAdapter(this.database);
  }

public final VideoFavoriteInsertAdapter insertAdapter;

public final VideoFavoriteDeleteAdapter deleteAdapter;

@Override
public void insert(final VideoRef favorite) {
  // Room check that this blocking write is not made inside a suspending transaction, since it
  // starts one of its own.
  database.assertNotSuspendingTransaction();
  // begin a transaction on the writable database
  database.beginTransaction();
  try {
    // Uses INSERT OR REPLACE, so a conflicting row on a unique column is replaced rather than
    // raising an error.
    insertAdapter.insert(favorite);
    // mark the transaction successful
    database.setTransactionSuccessful();
  } finally {
    // end the transaction
    database.endTransaction();
  }
}

@Override
public void delete(final VideoRef favorite) {
  database.assertNotSuspendingTransaction();
  // begin a transaction on the writable database
  database.beginTransaction();
  try {
    // Matches on id only; with no matching row nothing is removed and no error follows.
    deleteAdapter.handle(favorite);
    // mark the transaction successful
    database.setTransactionSuccessful();
  } finally {
    // end the transaction
    database.endTransaction();
  }
}



@Override
public LiveData<List<VideoRef>> observeAll() {
  // Each call gets a fresh zero-argument query, which the callable releases in its finalizer.
  final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites_video", 0);
  return database.getInvalidationTracker().createLiveData(new String[]{"favorites_video"}, false, new VideoFavoritesFetch(this,statement));
}

@Override
public Flowable<List<VideoRef>> getAll() {
  final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites_video", 0);
  return RxConvertKt.asFlowable(CoroutinesRoom.createFlow(database, false, new String[]{"favorites_video"}, new VideoFavoritesQuery(this,statement)), EmptyCoroutineContext.INSTANCE);
}
}
