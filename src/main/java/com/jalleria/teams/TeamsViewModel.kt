package com.jalleria.teams

import androidx.lifecycle.MutableLiveData
import app.competitions.Team
import app.competitions.TeamApi
import app.home.base.BaseViewModel
import app.loader.toObservable
import app.teams.TeamItem
import app.teams.SquadStats
import app.format.CompetitionIcons
import app.ui.model.CompetitionUi
import app.teams.models.PlayerInfo
import app.competitions.Player
import app.distribution.photos.UrlBuilder
import io.reactivex.Observable
import io.reactivex.Scheduler
import org.koin.core.qualifier.named
import com.jalleria.teams.StatsTabType.StatsType
import com.jalleria.teams.TeamsTabType.RoleType
import data.source.FetchStrategy
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject
import org.koin.core.scope.ScopeDefinition
import app.home.ServiceProviderE

/**
 * The teams screen: the club's teams (TeamApi.loadAllTeams) for the spinner, the selected team's key,
 * its role tabs and its stats tabs; the squad and season loads of the selected team (TeamSpinnerListener)
 * are held here so a new selection drops the previous ones.
 */
class TeamsViewModel(var teamKey: String) : BaseViewModel<Any?>() {

    val api: Lazy<TeamApi> = inject()
    val competitionIcons: Lazy<CompetitionIcons> = inject()

    /** The club's teams, as the spinner lists them. */
    val uiState = MutableLiveData<List<TeamItem>>()

    /** The selected team's role tabs. */
    val playerItems = MutableLiveData(RoleType.values().map { TeamsTabType(it) })
    val filters get() = playerItems

    val sortOptions = MutableLiveData(StatsType.values().map { StatsTabType(it) })

    /** The menu's settings (settings.AppSettings), whose openSettings opens the drawer: the burger's (ClickDispatcher kind 12). */
    val appSettingsLazy = lazy(ServiceProviderE(getKoin().getScope(ScopeDefinition.ROOT_SCOPE_ID)))

    /** The selected team's competitions (CompetitionsUpdater). */
    val competitions = MutableLiveData<List<CompetitionUi>>()

    /** The selected team's squad (SquadStatsUpdater). */
    val squadStats = MutableLiveData<SquadStats>()

    private val uiScheduler: Scheduler by inject(named("UI_SCHEDULER"))

    var teamsDisposable: Disposable? = null
    var playersDisposable: Disposable? = null

    init {
        contentState.showLoading()
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable? {
        return api.value.loadAllTeams().toObservable(FetchStrategy.ONLY_API)
            .map { teams -> teams.map(::toTeamItem) }
            .observeBuffered() // the screen's state is set on the main thread
            .subscribe({ teams ->
                uiState.postValue(teams)
                contentState.showContent(teams)
            }, { contentState.showError(null) })
    }

    override fun onCleared() {
        teamsDisposable?.dispose()
        playersDisposable?.dispose()
        super.onCleared()
    }

    fun <T> Observable<T>.observeBuffered(): Observable<T> = observeOn(uiScheduler, true)

    private val urls: Lazy<UrlBuilder> = inject()

    /**
     * A squad member as the team page lists him (his page's address, his names…): a player (shirt number), a coach or other
     * staff (the role's text: his position on the page).
     */
    fun toPlayerDetails(player: Player) = PlayerInfo(
        urls.value.playerUrl(player.sourceUrlSlug), player.firstName, player.lastName, player.squadNumber,
        player.image?.formatUrl("t_portrait_mobile"), player.squadAvatar.formatUrl("t_player_face_circle"), player.position,
        null, null, player.role == "player", player.role == "coach", player.id, player.nationality, player.dateOfBirth,
        player.mappedPosition, null, player.height, player.sourceUrlSlug, player.image?.formatUrl("t_showcase_landscape_mobile"),
    )

    /** The spinner's team: its tag (the menu entry's, "teams/<slug>"), its page (the squad's address, which TeamSpinnerListener loads) and its feed id. */
    private fun toTeamItem(team: Team) =
        TeamItem("teams/${team.slug}", team.teamId, team.name.orEmpty(), team.image, team.teamId, team.competitions)
}

/** A player's page on the content API: its players beside its teams (the config's teamsUrl), by his slug. */
fun UrlBuilder.playerUrl(slug: String) = urls().teamsUrl.replace("{culture}", cultureProvider.getCulture())
    .substringBeforeLast("/teams") + "/players/" + slug
