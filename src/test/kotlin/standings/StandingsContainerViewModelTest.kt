/*
 * Builds by hand the chain that resolves teams. A config repository is fetched once from the stub,
 * a PairApi is made, and a SoccerRepository reads the config through a StateHolder. The running
 * container is then replaced with one that holds only TeamApi and Vocabulary, which is all
 * StandingsContainerViewModel gets here. Each check builds the view model with a team slug, idles
 * the main looper and reads the content data it set.
 */
package standings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.competitions.TeamApi
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.StateHolder
import app.distribution.photos.UrlBuilder
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.mapper.ImageEntityMapper
import app.player.PlayerMapper
import app.player.PlayerRequestBuilder
import app.player.SoccerRepository
import app.preferences.AppPreferences
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import services.pair.PairApi
import services.pair.ServicePair
import stubs.ClubStubServer
import translation.model.Vocabulary

/** The standings screen's team choice: the asked team, else the men's team, else the first; hidden seasons left out. */
@RunWith(RobolectricTestRunner::class)
class StandingsContainerViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val gson = Gson()
        // The config's MatchApi uses the RxJava3 adapter, while the PairApi below uses the RxJava2
        // one; each Retrofit is built for its own interface.
        val configApi = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        // The config URL keeps the {lang} placeholder. Only en, it and es are offered as
        // languages.
        val config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", configApi, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // Blocking here ensures the config is loaded before the team requests read it through the
        // StateHolder.
        config.fetchConfig().blockingGet()
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(PairApi::class.java)
        val configProvider = StateHolder(config)
        // One PairApi instance fills both slots of the ServicePair.
        val teams = SoccerRepository(
            ServicePair(api, api), PlayerMapper(ImageEntityMapper()),
            PlayerRequestBuilder(vocabulary, UrlBuilder(configProvider, LocaleManager(config, vocabulary))), configProvider,
        )
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        // Both singles return instances already built above, so every lookup gets the same
        // objects.
        startKoin {
            modules(module {
                single<TeamApi> { teams }
                single<Vocabulary> { vocabulary }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The view model sets its state on the main thread. */
    private fun idleMain() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun theAskedTeamElseTheFirstAndOnlyItsVisibleSeasons() {
        // also runs idleMain before contentState is read; the !! fails if no data was set by then.
        val women = StandingsContainerViewModel("women").also { idleMain() }.contentState.contentData.value!!
        assertEquals("ctst-jalw", women.selectedTeam.teamId)
        // The asked team is selected, yet the list still holds both teams, men's first.
        assertEquals(listOf("ctst-jal", "ctst-jalw"), women.teams.map { it.teamId })

        // "juniors" matches no team, so ctst-jal is selected, and of its seasons only
        // tmcl-league-2026 is listed.
        val unknown = StandingsContainerViewModel("juniors").also { idleMain() }.contentState.contentData.value!!
        assertEquals("ctst-jal", unknown.selectedTeam.teamId)
        assertEquals(listOf("tmcl-league-2026"), unknown.competitions.map { it.id })
    }
}
