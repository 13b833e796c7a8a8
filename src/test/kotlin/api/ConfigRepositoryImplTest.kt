/*
 * Builds ConfigRepositoryImpl by hand against the stub server, fetches the config once, and checks
 * both the result and what the fetch left in the vocabulary. The repository gets a config URL with
 * a {lang} slot, a Retrofit MatchApi, the loader, store and mapper, the vocabulary, the
 * preferences and a list of languages. The test blocks on fetchConfig, so every assertion runs
 * after the whole load has finished.
 */
package api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer

/** The start's config load: config, menu, sponsors and vocabulary from the stub server. */
@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryImplTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    @Test
    fun loadsTheStubsConfigMenuAndVocabulary() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val gson = Gson()
        // Retrofit requires a base URL that ends in a slash, hence the added one.
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        // A fresh vocabulary, read after the fetch, shows whether the repository loaded the
        // server's strings into it.
        val vocabulary = LocalizedStrings()
        val repository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )

        // blockingGet rethrows any load failure and ends the test there.
        val config = repository.fetchConfig().blockingGet()

        assertEquals(listOf("Home", "News", "Videos", "Matches", "Teams", "Search", "Tickets", "Shop"), config.menu.map { it.text })
        // Index 4 is the Teams entry, whose sub-items are the men's and women's teams.
        assertEquals(listOf("Men", "Women"), config.menu[4].subItems.map { it.text })
        assertEquals(server.base() + "/vocabulary.json", config.vocabularyUrl)
        // Only the first sponsor found for en-GB is compared.
        assertEquals(listOf("main-sponsor"), config.sponsors.findSponsors("en-GB", null).take(1).map { it.text })
        assertEquals("Update", vocabulary.getLocalized("jcom_forceUpdateOk").standardText)
        // After the fetch, the repository reports en-GB as the current culture.
        assertEquals("en-GB", repository.currentCulture())
    }
}
