/*
 * Room database implementation over five tables: favorites, favorites_video, notifications,
 * stadium_tickets and museum_tickets. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and validates these tables at schema version 4, and passes it to the configured
 * SQLite open-helper factory. When a connection opens, the delegate stores it and starts the
 * invalidation tracker that createInvalidationTracker built over the same five names.
 * clearAllTables empties every table in one transaction. Each DAO getter builds its object at most
 * once, using double-checked locking on this instance, with volatile fields carrying the result to
 * other threads.
 */
package com.jalleria.data.database;

import android.content.Context;

import app.favorites.data.FavoriteDao;
import app.favorites.data.FavoriteDaoImpl;
import app.favorites.data.VideoFavoriteDao;
import app.favorites.data.VideoFavoriteDaoImpl;

import app.auth2.Logger;
import logging.LoggerImpl;

import tickets.MuseumTicketDao;
import tickets.StadiumTicketDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  // These cached DAO fields stay null until their getter first runs; volatile lets a thread that
  // skips the lock in a getter see an object published by another thread.
  public volatile FavoriteDaoImpl favoriteDao;

  public volatile VideoFavoriteDaoImpl notificationDao;

  // Filled by getFavoritesVideoDao with a LoggerImpl built on this database and returned as
  // Logger.
  public volatile LoggerImpl favoritesVideoDao;

  public volatile MuseumTicketDao museumTicketDao;

  // Filled by getStadiumTicketDao with an empty anonymous StadiumTicketDao.
  public volatile StadiumTicketDao stadiumTicketDao;

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist here, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these five names, which must stay in step with the tables
    // created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites","favorites_video","notifications","stadium_tickets","museum_tickets");
  }

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version handed to Room; the two strings passed after this delegate must
    // equal the hash stored in room_master_table below, or Room rejects the opened database as
    // having an unknown schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each CREATE a no-op when the table already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `story` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_video` (`id` TEXT NOT NULL, `video` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key allows one row per userId and ticketCode pair, so the same ticket code
        // may appear under two users; only the three logo columns accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stadium_tickets` (`competitionId` TEXT NOT NULL, `userId` TEXT NOT NULL, `holderName` TEXT NOT NULL, `holderDateOfBirth` TEXT NOT NULL, `holderPlaceOfBirth` TEXT NOT NULL, `ticketCode` TEXT NOT NULL, `eventDate` INTEGER NOT NULL, `competitionLogo` TEXT, `competitionName` TEXT NOT NULL, `stage` TEXT NOT NULL, `week` TEXT NOT NULL, `homeTeamLogo` TEXT, `homeTeamName` TEXT NOT NULL, `awayTeamLogo` TEXT, `awayTeamName` TEXT NOT NULL, `complementName` TEXT NOT NULL, `section` TEXT NOT NULL, `gate` TEXT NOT NULL, `sector` TEXT NOT NULL, `row` TEXT NOT NULL, `seat` TEXT NOT NULL, `barCode` TEXT NOT NULL, `platinumEvent` INTEGER NOT NULL, `culture` TEXT NOT NULL, `sourceType` INTEGER NOT NULL, `matchSlug` TEXT NOT NULL, `isSeasonTicket` INTEGER NOT NULL, PRIMARY KEY(`userId`, `ticketCode`))");
        // Rows are keyed on the userId and barCode pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `museum_tickets` (`order` INTEGER NOT NULL, `tourType` TEXT NOT NULL, `tourDate` INTEGER NOT NULL, `tarif` TEXT NOT NULL, `barCode` TEXT NOT NULL, `dateOfBirth` TEXT NOT NULL, `placeOfBirth` TEXT NOT NULL, `name` TEXT NOT NULL, `matchId` TEXT NOT NULL, `matchSlug` TEXT NOT NULL, `error` TEXT NOT NULL, `userId` TEXT NOT NULL, `culture` TEXT NOT NULL, `sourceType` INTEGER NOT NULL, PRIMARY KEY(`userId`, `barCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, overwriting any earlier hash with
        // the one this code expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d0549b706fe50462ee92652487ecbc2')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites_video`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `stadium_tickets`");
        _db.execSQL("DROP TABLE IF EXISTS `museum_tickets`");
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored on the database first, then the tracker sets up its change
        // bookkeeping on that same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked in turn by building the expected TableInfo, reading the live one
        // with TableInfo.read and comparing the two; the first mismatch returns a failed result
        // describing both, and later tables are not checked. Example: if story were nullable in
        // the file, its notNull would read false instead of true, equals would fail and the
        // message would name favorites.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the primary-key position, with 0 meaning not a key, and the third
        // is NOT NULL. Here id is 1, the whole key.
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFavorites.put("story", new TableInfo.Column("story", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.jalleria.data.database.favorites.FavoriteData).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Same check for favorites_video, keyed on id alone.
        final HashMap<String, TableInfo.Column> _columnsFavoritesVideo = new HashMap<String, TableInfo.Column>(2);
        _columnsFavoritesVideo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFavoritesVideo.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesVideo = new TableInfo("favorites_video", _columnsFavoritesVideo, _foreignKeysFavoritesVideo, _indicesFavoritesVideo);
        final TableInfo _existingFavoritesVideo = TableInfo.read(_db, "favorites_video");
        if (!_infoFavoritesVideo.equals(_existingFavoritesVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites_video(com.jalleria.data.database.favorites.FavoritesVideoData).\n"
                  + " Expected:\n" + _infoFavoritesVideo + "\n"
                  + " Found:\n" + _existingFavoritesVideo);
        }
        // Same check for notifications; isEnabled is stored as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(2);
        _columnsNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotifications.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.jalleria.data.database.notification.NotificationData).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // The capacity of 27 equals the number of columns in the stadium_tickets CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsStadiumTickets = new HashMap<String, TableInfo.Column>(27);
        _columnsStadiumTickets.put("competitionId", new TableInfo.Column("competitionId", "TEXT", true, 0, null, 1));
        // Key positions follow PRIMARY KEY(userId, ticketCode): userId is 1 here and ticketCode is
        // 2 below; swapping them would make validation fail.
        _columnsStadiumTickets.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsStadiumTickets.put("holderName", new TableInfo.Column("holderName", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("holderDateOfBirth", new TableInfo.Column("holderDateOfBirth", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("holderPlaceOfBirth", new TableInfo.Column("holderPlaceOfBirth", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("ticketCode", new TableInfo.Column("ticketCode", "TEXT", true, 2, null, 1));
        _columnsStadiumTickets.put("eventDate", new TableInfo.Column("eventDate", "INTEGER", true, 0, null, 1));
        // notNull is false for competitionLogo, homeTeamLogo and awayTeamLogo, matching the three
        // columns declared without NOT NULL.
        _columnsStadiumTickets.put("competitionLogo", new TableInfo.Column("competitionLogo", "TEXT", false, 0, null, 1));
        _columnsStadiumTickets.put("competitionName", new TableInfo.Column("competitionName", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("stage", new TableInfo.Column("stage", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("week", new TableInfo.Column("week", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("homeTeamLogo", new TableInfo.Column("homeTeamLogo", "TEXT", false, 0, null, 1));
        _columnsStadiumTickets.put("homeTeamName", new TableInfo.Column("homeTeamName", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("awayTeamLogo", new TableInfo.Column("awayTeamLogo", "TEXT", false, 0, null, 1));
        _columnsStadiumTickets.put("awayTeamName", new TableInfo.Column("awayTeamName", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("complementName", new TableInfo.Column("complementName", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("section", new TableInfo.Column("section", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("gate", new TableInfo.Column("gate", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("sector", new TableInfo.Column("sector", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("row", new TableInfo.Column("row", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("seat", new TableInfo.Column("seat", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("barCode", new TableInfo.Column("barCode", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("platinumEvent", new TableInfo.Column("platinumEvent", "INTEGER", true, 0, null, 1));
        _columnsStadiumTickets.put("culture", new TableInfo.Column("culture", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
        _columnsStadiumTickets.put("matchSlug", new TableInfo.Column("matchSlug", "TEXT", true, 0, null, 1));
        _columnsStadiumTickets.put("isSeasonTicket", new TableInfo.Column("isSeasonTicket", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStadiumTickets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStadiumTickets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStadiumTickets = new TableInfo("stadium_tickets", _columnsStadiumTickets, _foreignKeysStadiumTickets, _indicesStadiumTickets);
        final TableInfo _existingStadiumTickets = TableInfo.read(_db, "stadium_tickets");
        if (!_infoStadiumTickets.equals(_existingStadiumTickets)) {
          return new RoomOpenHelper.ValidationResult(false, "stadium_tickets(com.jalleria.data.database.tickets.StadiumTicketData).\n"
                  + " Expected:\n" + _infoStadiumTickets + "\n"
                  + " Found:\n" + _existingStadiumTickets);
        }
        // The capacity of 14 equals the number of museum_tickets columns.
        final HashMap<String, TableInfo.Column> _columnsMuseumTickets = new HashMap<String, TableInfo.Column>(14);
        _columnsMuseumTickets.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsMuseumTickets.put("tourType", new TableInfo.Column("tourType", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("tourDate", new TableInfo.Column("tourDate", "INTEGER", true, 0, null, 1));
        _columnsMuseumTickets.put("tarif", new TableInfo.Column("tarif", "TEXT", true, 0, null, 1));
        // barCode takes key position 2 even though it is put before userId, because positions
        // follow PRIMARY KEY(userId, barCode) and not the order of entry in the map.
        _columnsMuseumTickets.put("barCode", new TableInfo.Column("barCode", "TEXT", true, 2, null, 1));
        _columnsMuseumTickets.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("placeOfBirth", new TableInfo.Column("placeOfBirth", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("matchId", new TableInfo.Column("matchId", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("matchSlug", new TableInfo.Column("matchSlug", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsMuseumTickets.put("culture", new TableInfo.Column("culture", "TEXT", true, 0, null, 1));
        _columnsMuseumTickets.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMuseumTickets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMuseumTickets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMuseumTickets = new TableInfo("museum_tickets", _columnsMuseumTickets, _foreignKeysMuseumTickets, _indicesMuseumTickets);
        final TableInfo _existingMuseumTickets = TableInfo.read(_db, "museum_tickets");
        if (!_infoMuseumTickets.equals(_existingMuseumTickets)) {
          return new RoomOpenHelper.ValidationResult(false, "museum_tickets(com.jalleria.data.database.tickets.MuseumTicketData).\n"
                  + " Expected:\n" + _infoMuseumTickets + "\n"
                  + " Found:\n" + _existingMuseumTickets);
        }
        // Success is reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1d0549b706fe50462ee92652487ecbc2", "1d0549b706fe50462ee92652487ecbc2");
    final Context _context = configuration.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The helper takes the database name from the configuration; a null name gives an in-memory
    // database.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless its configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction in finally rolls back, so no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `favorites_video`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `stadium_tickets`");
      _db.execSQL("DELETE FROM `museum_tickets`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO type maps to an empty list, meaning none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
    _typeConvertersMap.put(VideoFavoriteDao.class, Collections.emptyList());
    _typeConvertersMap.put(Logger.class, Collections.emptyList());
    _typeConvertersMap.put(MuseumTicketDao.class, Collections.emptyList());
    _typeConvertersMap.put(StadiumTicketDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final FavoriteDao getFavoriteDao() {
    // A first read without the lock serves the common case of an already built DAO; the second
    // check inside synchronized stops two racing threads from each constructing one.
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }

  @Override
  public final VideoFavoriteDao getNotificationDao() {
    // Same double-checked pattern, building a VideoFavoriteDaoImpl on this database.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new VideoFavoriteDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  @Override
  public final StadiumTicketDao getStadiumTicketDao() {
    if (stadiumTicketDao != null) {
      return stadiumTicketDao;
    } else {
      synchronized(this) {
        if(stadiumTicketDao == null) {
          // An empty anonymous StadiumTicketDao is created once and then cached.
          stadiumTicketDao = new StadiumTicketDao() {};
        }
        return stadiumTicketDao;
      }
    }
  }

  @Override
  public final Logger getFavoritesVideoDao() {
    if (favoritesVideoDao != null) {
      return favoritesVideoDao;
    } else {
      synchronized(this) {
        if(favoritesVideoDao == null) {
          // LoggerImpl gets this database and is cached in favoritesVideoDao.
          favoritesVideoDao = new LoggerImpl(this);
        }
        return favoritesVideoDao;
      }
    }
  }

  @Override
  public final MuseumTicketDao getMuseumTicketDao() {
    // Same double-checked pattern as the other getters, caching the result in museumTicketDao.
    if (museumTicketDao != null) {
      return museumTicketDao;
    } else {
      synchronized(this) {
        if(museumTicketDao == null) {
          // This object is also built without a reference to this database. The field it fills is
          // declared as MuseumTicketDao.
          museumTicketDao = new MuseumTicketDao() {};
        }
        return museumTicketDao;
      }
    }
  }
}
