package com.jalleria.push

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.jalleria.data.database.AppRoomDatabase
import editorial.NotificationsItemEntity.EditorialType
import io.reactivex.schedulers.Schedulers
import notifications.NotificationRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer

/**
 * The notification topics: the four kinds under their vocabulary titles, all on by default; an
 * opt-out is stored and shown off, an opt-in on again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationTopicsTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(app, AppRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        db.close()
        server.close()
    }

    @Test
    fun optOutAndOptInAreStoredOverTheDefaults() {
        val gson = Gson()
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        ).fetchConfig().blockingGet()
        FirebaseApp.initializeApp(app)
        val topics = NotificationRepositoryImpl(vocabulary, Schedulers.trampoline(), db.getFavoritesVideoDao())

        val defaults = topics.observeNotifications().blockingFirst()
        assertEquals(listOf("Matches", "News", "Videos", "Offers and promotions"), defaults.map { it.title })
        assertEquals(listOf(true, true, true, true), defaults.map { it.isEnabled })

        val news = defaults.single { it.type == EditorialType.NEWS }
        topics.optOut(news).blockingAwait()
        assertEquals(listOf(true, false, true, true), topics.observeNotifications().blockingFirst().map { it.isEnabled })
        topics.optIn(news).blockingAwait()
        assertEquals(listOf(true, true, true, true), topics.observeNotifications().blockingFirst().map { it.isEnabled })
    }
}
