/*
 * Stores and streams the on/off flags kept in the `notifications` table. update writes one
 * IdentifiedFlag inside its own transaction through the insert adapter. getAll returns a Flowable
 * that re-runs the query each time Room reports a change to that table, turning every row into an
 * IdentifiedFlag. Both methods use the same database given to the constructor.
 */
package logging;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.auth2.IdentifiedFlag;
import app.auth2.Logger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;

/**
 * Room's implementation of the notifications DAO, in the form of the generated FavoriteDaoImpl.
 */
public final class LoggerImpl implements Logger {
  /**
   * Both methods run against this database: the write in a transaction and the query through the
   * flow.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<IdentifiedFlag> insertAdapter;

  public LoggerImpl(RoomDatabase database) {
    this.database = database;
    // The adapter binds the id to placeholder 1 and the flag to placeholder 2. OR REPLACE means a
    // flag that conflicts with a stored row replaces that row instead of failing.
    this.insertAdapter = new EntityInsertionAdapter<IdentifiedFlag>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`id`,`isEnabled`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, IdentifiedFlag value) {
        statement.bindString(1, value.getId());
        // SQLite has no boolean, so true is stored as 1 and false as 0. getAll reads any nonzero
        // value back as true.
        statement.bindLong(2, value.getActive() ? 1 : 0);
      }
    };
  }

  @Override
  public void update(final IdentifiedFlag flag) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(flag);
      // Without this mark, endTransaction rolls the insert back, as it does when insert throws.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flowable<List<IdentifiedFlag>> getAll() {
    // The query takes no arguments (count 0), and every run of the callable below reuses this one
    // statement.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications", 0);
    // With inTransaction false, the callable runs once at the start and again after each
    // invalidation of "notifications". asFlowable adds no coroutine context of its own.
    return RxConvertKt.asFlowable(CoroutinesRoom.createFlow(database, false, new String[]{"notifications"}, new Callable<List<IdentifiedFlag>>() {
      @Override
      public List<IdentifiedFlag> call() {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
          // Both column indexes are looked up on every run, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          // The list is sized to the row count, so an empty table gives an empty list.
          final List<IdentifiedFlag> _result = new ArrayList<IdentifiedFlag>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new IdentifiedFlag(_cursor.getString(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfIsEnabled) != 0));
          }
          return _result;
        } finally {
          // The cursor closes even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement goes back to Room only once the callable itself is collected,
        // because every emission reuses it.
        statement.release();
      }
    }), EmptyCoroutineContext.INSTANCE);
  }
}
