/*
 * Builds the app's teams data layer against a local stub server and checks what it returns. Setup
 * first loads the config from the stub. It then restarts Koin with the app's network module plus
 * the definitions that module asks for, and takes the TeamApi out of the container as a
 * SoccerRepository. The tests call the repository directly, then go through TeamsViewModel and
 * SquadStatsUpdater, and finally follow a squad tab's row click into navigation. JUnit builds a
 * fresh instance, and so a fresh server, for each test; the After step stops Koin and closes that
 * server.
 */
package teams

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.competitions.Player
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.StateHolder
import app.distribution.photos.UrlBuilder
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.mapper.ImageEntityMapper
import app.competitions.TeamApi
import app.config2.ConfigProvider
import app.di10.NetworkModule
import app.logging.CurlLoggingInterceptor
import app.player.SoccerRepository
import app.di9.UiSchedulerFactory
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import translation.model.Vocabulary
import app.preferences.AppPreferences
import com.google.gson.Gson
import data.source.FetchStrategy
import data.source.SourceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import app.errors.SquadStatsUpdater
import app.errors.TeamStatsExtractor
import com.jalleria.teams.TeamsViewModel
import org.robolectric.shadows.ShadowLooper
import app.calendar.holder.DayViewHolder
import app.navigation.PlayerDetailsPresenter
import androidx.fragment.app.FragmentActivity
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.teams.details.PlayerDetailsFragment.PlayerDetailsArgs
import org.robolectric.Robolectric
import app.stats2.TeamsListViewModel
import app.teams.databinding.PlayerListBindingImpl
import app.teams.models.PlayerInfo
import com.jalleria.teams.TeamsTabType
import com.jalleria.teams.TeamsTabType.RoleType
import com.jalleria.teams.views.PlayerListView

/**
 * The teams data of app.player.SoccerRepository (TeamApi, as the app's teams module builds it) from the stub server: the club's teams
 * and their competitions from the config's active lists, a team page's squad by role, a player
 * with the sports feed's career names, and a player's season stats.
 */
@RunWith(RobolectricTestRunner::class)
class SoccerRepositoryTest {
    /**
     * Every URL in these tests is built from this server's base(), so the config, the repository
     * and the view models all read the same defaultData.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * Set only in build() from the Koin container; the direct repository tests depend on build()
     * having run first.
     */
    private lateinit var repository: SoccerRepository

    @After
    fun stop() {
        // Removes the container this test started, so definitions bound to this server's config
        // provider do not reach the next test.
        stopKoin()
        server.close()
    }

    @Before
    fun build() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val gson = Gson()
        // This client uses the RxJava3 call adapter, which ConfigRepositoryImpl needs for
        // blockingGet. The teams module gets the RxJava2 factory from the definitions below.
        val configApi = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        // The config URL keeps its {lang} placeholder, and the three language codes are the ones
        // the repository may put in it.
        val config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", configApi, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // Blocks until the stub's config is loaded and stored. The competition ids, names and
        // hidden flags asserted later come from it, and configProvider and UrlBuilder read it.
        config.fetchConfig().blockingGet()
        val configProvider = StateHolder(config)
        // The app's teams module (the cache/network ServicePair and TeamApi) on the definitions it asks for
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin {
            // NetworkModule.networkModule builds the ServicePair and TeamApi. This module gives it
            // the client builder, converters, interceptor, cache, mapper, vocabulary, URL builder
            // and config it resolves.
            modules(NetworkModule.networkModule, module {
                single(named("forge")) { OkHttpClient.Builder() }
                single { GsonConverterFactory.create(gson) }
                single { RxJava2CallAdapterFactory.create() }
                single { CurlLoggingInterceptor() }
                // 1L shl 20 is 1,048,576 bytes, a 1 MiB HTTP cache kept in its own teams-http
                // folder under cacheDir.
                single { Cache(File(app.cacheDir, "teams-http"), 1L shl 20) }
                single { ImageEntityMapper() }
                single<Vocabulary> { vocabulary }
                single { UrlBuilder(configProvider, LocaleManager(config, vocabulary)) }
                single<ConfigProvider> { configProvider }
                // A factory rather than a single, so each lookup of the named UI scheduler runs
                // UiSchedulerFactory again.
                factory<io.reactivex.Scheduler>(named("UI_SCHEDULER"), definition = UiSchedulerFactory)
            })
        }
        // The cast throws ClassCastException if the module binds TeamApi to another type, which
        // fails every test at setup.
        repository = GlobalContext.get().get<TeamApi>() as SoccerRepository
    }

    /**
     * For example, playerUrl("marco-rossi") gives base + "/content/en-GB/players/marco-rossi".
     */
    private fun playerUrl(slug: String) = server.base() + "/content/en-GB/players/" + slug

    @Test
    fun theTeamsListAndAPlayerOfTheSquad() {
        // ONLY_API skips any cached copy. blockingFirst waits for the first emission, so the list
        // reflects the stub's response.
        val teams = SourceUtils.fetch(repository.loadAllTeams(), FetchStrategy.ONLY_API).blockingFirst()
        assertEquals(listOf("ctst-jal", "ctst-jalw"), teams.map { it.teamId })
        assertEquals(listOf("Men", "Women"), teams.map { it.name })
        // a competition key the active competitions do not list is dropped
        assertEquals(listOf("tmcl-league-2026", "tmcl-cup-2026"), teams[0].competitions.map { it.id })
        assertEquals(listOf("Lega Club", "Coppa Club"), teams[0].competitions.map { it.code })
        assertEquals(listOf(false, true), teams[0].competitions.map { it.hidden })

        // loadPlayer is given the first team's image value and returns the squad split into five
        // role lists. The !! fails the test if that team has none.
        val squad = repository.loadPlayer(teams[0].image!!).api.blockingGet()
        assertEquals(listOf("M. Rossi"), squad.goalkeepers.map { it.shortName })
        assertEquals(listOf("L. Bianchi"), squad.defenders.map { it.shortName })
        assertEquals(listOf("P. Ortega"), squad.midfielders.map { it.shortName })
        assertEquals(listOf("A. Okafor"), squad.forwards.map { it.shortName })
        assertEquals(listOf("P. Verdi"), squad.others.map { it.shortName })

        // The first argument is the player's page; the second is the sports feed id used for the
        // career call, whose names fill playerNames.
        val player = repository.loadMatchStats(playerUrl(squad.forwards[0].sourceUrlSlug), "ade-okafor").api.blockingGet()
        assertEquals(Player.PlayerPosition.FORWARD, player.mappedPosition)
        assertEquals("9", player.squadNumber)
        assertEquals("Nigeria", player.nationality)
        assertEquals("A. Okafor", player.playerNames!!.knownName)

        // Arguments are player id, team id and competition id. matchesPlayed comes back as a
        // String and the other counters as Ints.
        val season = repository.loadLineup("ade-okafor", "ctst-jal", "tmcl-league-2026").api.blockingGet()
        assertEquals("12", season.matchesPlayed)
        assertEquals(31, season.totalShots)
        assertEquals(17, season.shotsOnTarget)
        assertEquals(9, season.foulsSuffered)
        assertEquals(6, season.foulsCommitted)
    }

    @Test
    fun aPlayerWithoutCareerStillLoadsAndASeasonWithoutStatsReadsZero() {
        // the career call fails (no such feed id): the player comes without the feed's names
        val player = repository.loadMatchStats(playerUrl("marco-rossi"), "p-unknown").api.blockingGet()
        assertEquals(Player.PlayerPosition.GOALKEEPER, player.mappedPosition)
        assertNull(player.playerNames)

        // A competition where the stub has no stats for this player still succeeds, with every
        // counter at zero rather than an error.
        val season = repository.loadLineup("ade-okafor", "ctst-jal", "tmcl-women-2026").api.blockingGet()
        assertEquals("0", season.matchesPlayed)
        assertEquals(0, season.totalShots)
    }

    @Test
    fun anUnknownTeamPageIsAnError() {
        // await() waits for the terminal event. single() requires exactly one error, so a success
        // or a second error also fails.
        val error = repository.loadPlayer(server.base() + "/content/en-GB/teams/juniors").api.test().await().errors().single()
        assertTrue(error is HttpException && error.code() == 404)
    }

    /** The teams screen's model: the club's teams for its spinner, and the selected team's squad by role. */
    @Test
    fun theTeamsScreenListsTheTeamsAndTheSquadOfTheSelectedOne() {
        val viewModel = TeamsViewModel("ctst-jal")
        // Polls at most 50 times, idling the main looper and sleeping 20 ms each round, about one
        // second in all. It stops idling once uiState has a value.
        repeat(50) { if (viewModel.uiState.value == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        assertEquals(listOf("Men", "Women"), viewModel.uiState.value!!.map { it.teamName })

        val team = viewModel.uiState.value!![0]
        // Loads the first team's squad through the view model's own api and maps it with
        // TeamStatsExtractor. The updater call below writes the result into squadStats.
        val squad = SourceUtils.fetch(viewModel.api.value.loadPlayer(team.shortName!!), FetchStrategy.ONLY_API).map(TeamStatsExtractor.instance).blockingFirst()
        SquadStatsUpdater(viewModel, team.optaId)(squad)
        val stats = viewModel.squadStats.value!!
        assertEquals("ctst-jal", stats.teamId)
        assertEquals(listOf("Okafor"), stats.forwards.map { it.lastName })
        assertEquals(listOf(true), stats.forwards.map { it.isPlayer })
        assertEquals(listOf("Verdi"), stats.others.map { it.lastName })
    }

    /**
     * A squad tab (the grid's view model): the selected team's players of the tab's role as player rows; a row's click opens
     * the player's page through the player pages' navigator of the teams module, on the app's graph.
     */
    @Test
    fun aSquadTabListsItsRoleAndAPlayerOpensHisPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val teams = TeamsViewModel("ctst-jal")
        repeat(50) { if (teams.uiState.value == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        val team = teams.uiState.value!![0]

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        // The graph must be set before navigation. Starting at loginFragment gives the row click a
        // known origin from which dest_player_details is reached.
        flow.navController.graph = flow.navController.navInflater.inflate(R.navigation.nav_graph).apply { setStartDestination(R.id.loginFragment) }
        val navigator = GlobalContext.get().get<PlayerDetailsPresenter>()
        // Attaching the navigator to the flow's view model routes its navigation requests to this
        // flow's navController.
        navigator.attach(flow.viewModel)

        // Both tab models share one TeamsViewModel. The squad is loaded after they exist, so their
        // contentData must follow the updater's write rather than an initial read.
        val forwards = TeamsListViewModel(teams, TeamsTabType(RoleType.FORWARD), navigator, team.teamName)
        val staff = TeamsListViewModel(teams, TeamsTabType(RoleType.STAFF), navigator, team.teamName)
        val squad = SourceUtils.fetch(teams.api.value.loadPlayer(team.shortName!!), FetchStrategy.ONLY_API).map(TeamStatsExtractor.instance).blockingFirst()
        SquadStatsUpdater(teams, team.optaId)(squad)

        val rows = forwards.getState().contentData.value!!
        assertEquals(listOf("Okafor"), rows.map { (it.item as PlayerInfo).lastName })
        assertEquals(listOf("Verdi"), staff.getState().contentData.value!!.map { (it.item as PlayerInfo).lastName })

        val player = rows.single().item as PlayerInfo
        val view = PlayerListView(app, null)
        // Calls the row's click handler as the list would, with a holder around a fresh
        // PlayerListView at position 0; the view's content does not affect the route taken.
        rows.single().rowClickListener(app, DayViewHolder(PlayerListBindingImpl(null, view, view)), 0)
        assertEquals(R.id.dest_player_details, flow.navController.currentDestination?.id)
        val args = flow.navController.currentBackStackEntry!!.arguments!!
        // The player page receives four string arguments: the player's selfUrl and feed id plus
        // the selected team's id and name.
        assertEquals(listOf(player.selfUrl, player.playerOptaId, "ctst-jal", "Men"), listOf(
            args.getString(PlayerDetailsArgs.URL), args.getString(PlayerDetailsArgs.OPTA_ID),
            args.getString(PlayerDetailsArgs.TEAM_ID), args.getString(PlayerDetailsArgs.TEAM_NAME),
        ))
    }
}
