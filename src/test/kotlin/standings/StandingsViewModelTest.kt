/*
 * Builds StandingsViewModel against a local stub server, with Koin holding the shared service
 * module plus test bindings for the API, a ConfigRepository with empty crests, the row mapper and
 * the strings. Each test constructs the view model, idles the main looper, then reads
 * contentState: ranked rows with the club flagged, or ERROR for a season without a table.
 */
package standings

import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import app.category.PhotoGallery
import app.di10.ServiceModuleHolder
import app.fragments.ContentItem
import app.home.base.ContentScreenState
import app.localization.LocalizedStrings
import app.standings.StandingsMapper as StandingsRowMapper
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import repositories.ConfigRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary

/**
 * The standings table of a season: StandingsViewModel reads the league table of the stub feed
 * through Koin's MatchRepository (ServiceModuleHolder) and highlights the club's row.
 */
@RunWith(RobolectricTestRunner::class)
class StandingsViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * Retrofit rejects a base URL that does not end in a slash, hence the appended one.
     */
    private val api = Retrofit.Builder().baseUrl(server.base() + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SportsApi::class.java)

    /** The team crests come from the content API; the table needs none here. */
    private val noLogos = object : ConfigRepository {
        // Either throwing member would fail the test if the view model reached it.
        override fun loadCover(slug: String) = throw UnsupportedOperationException()
        // Emits an empty gallery at once to any subscriber.
        override fun loadCompetitionLogo() = BehaviorSubject.createDefault(PhotoGallery())
        override fun loadTeamLogo(teamSlug: String) = BehaviorSubject.createDefault(PhotoGallery())
        override fun loadLogo(slug: String) = throw UnsupportedOperationException()
    }

    @Before
    fun koin() {
        // startKoin fails while another global container is running.
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin {
            modules(ServiceModuleHolder.module, module {
                single { SoccerDataSourceFactory(api, api) }
                single<ConfigRepository> { noLogos }
                single { StandingsRowMapper }
                single<Vocabulary> { LocalizedStrings() }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        // Stopping both here lets the next test's setup start a fresh container and server.
        server.close()
    }

    /** The view model sets its state on the main thread. */
    private fun idleMain() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun theLeagueTableWithTheClubHighlighted() {
        val viewModel = StandingsViewModel("ctst-jal", "tmcl-league-2026", "men")
        // Runs the tasks posted to the main thread, so the state below is set before it is read.
        idleMain()

        assertEquals(ContentScreenState.Scene.CONTENT, viewModel.contentState.scene.value)
        // The !! fails the test if no content list was posted; each entry is unwrapped to its row.
        val rows = viewModel.contentState.contentData.value!!.map { (it as ContentItem).item }
        assertEquals(listOf("Jalleria FC", "Rivoli Calcio", "AC Montera", "Falcona 1909"), rows.map { it.name })
        assertEquals(listOf("1", "2", "3", "4"), rows.map { it.rank })
        assertEquals("36", rows[0].points)
        // Only the first row, Jalleria FC, carries the highlight flag.
        assertEquals(listOf(true, false, false, false), rows.map { it.isJuventusTeam })
    }

    @Test
    fun aSeasonWithoutATableShowsTheError() {
        // A season id for which the stub holds no table.
        val viewModel = StandingsViewModel("ctst-jal", "tmcl-none", "men")
        idleMain()

        assertEquals(ContentScreenState.Scene.ERROR, viewModel.contentState.scene.value)
    }
}
