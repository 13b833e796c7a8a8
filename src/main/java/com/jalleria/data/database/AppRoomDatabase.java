/*
 * Declares the Room database as five abstract accessors returning DAO types; AppRoomDatabase_Impl
 * creates the tables and builds and caches each returned object.
 */
package com.jalleria.data.database;

import app.favorites.data.FavoriteDao;
import app.favorites.data.VideoFavoriteDao;

import app.auth2.Logger;

import androidx.room.RoomDatabase;

import tickets.MuseumTicketDao;
import tickets.StadiumTicketDao;

public abstract class AppRoomDatabase extends RoomDatabase {
    public abstract FavoriteDao getFavoriteDao();

    public abstract VideoFavoriteDao getNotificationDao();

    public abstract StadiumTicketDao getStadiumTicketDao();

    public abstract Logger getFavoritesVideoDao();

    public abstract MuseumTicketDao getMuseumTicketDao();
}
