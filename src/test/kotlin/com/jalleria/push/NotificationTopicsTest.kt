/*
 * Builds a MatchApi on the stub server, fetches the config through ConfigRepositoryImpl, then
 * takes the container's NotificationRepository. It checks the topics before and after opting NEWS
 * out and back in. Each check reads the first emission of a fresh observeNotifications call.
 */
package com.jalleria.push

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.preferences.AppPreferences
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import editorial.NotificationsItemEntity.EditorialType
import editorial.NotificationRepository
import org.koin.core.context.GlobalContext
import translation.model.Vocabulary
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

    @After
    fun stop() = server.close()

    @Test
    fun optOutAndOptInAreStoredOverTheDefaults() {
        val gson = Gson()
        // Retrofit needs a base URL that ends in a slash, hence the added "/".
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        // The app's container (ClubApp starts Koin) holds the vocabulary and the topics repository.
        val koin = GlobalContext.get()
        val vocabulary = koin.get<Vocabulary>()
        // The fetch is awaited before any topic is read, and it is handed the same Vocabulary
        // instance the container holds.
        ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        ).fetchConfig().blockingGet()
        // Firebase is set up before the repository is taken from the container.
        FirebaseApp.initializeApp(app)
        val topics = koin.get<NotificationRepository>()

        // The defaults come in the order Matches, News, Videos, Offers and promotions, so NEWS is
        // the second entry.
        val defaults = topics.observeNotifications().blockingFirst()
        assertEquals(listOf("Matches", "News", "Videos", "Offers and promotions"), defaults.map { it.title })
        assertEquals(listOf(true, true, true, true), defaults.map { it.isEnabled })

        val news = defaults.single { it.type == EditorialType.NEWS }
        topics.optOut(news).blockingAwait()
        // Only the second flag, NEWS, goes off; the others keep their defaults.
        assertEquals(listOf(true, false, true, true), topics.observeNotifications().blockingFirst().map { it.isEnabled })
        topics.optIn(news).blockingAwait()
        // Opting in again brings the list back to the defaults.
        assertEquals(listOf(true, true, true, true), topics.observeNotifications().blockingFirst().map { it.isEnabled })
    }
}
