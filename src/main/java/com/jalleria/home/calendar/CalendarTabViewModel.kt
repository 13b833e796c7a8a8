package com.jalleria.home.calendar

import app.competitions.Team
import com.jalleria.home.base.BaseHomePagerViewModel
import app.matches.entities.MatchState
import repositories.ConfigRepository
import io.reactivex.Observable
import app.home.HomeViewModel
import app.home2.SectionPresenter
import app.home4.HomeCalendarPage
import app.home.base.ContentScreenState
import app.liveevent.SingleLiveEvent
import app.matches.SoccerDependencies
import app.radio.RadioLanguageViewModel
import app.resource.Resource
import app.state.ErrorHandler
import app.state.MergeStateHandler
import app.state.ResultStarter
import app.state.StateManager
import app.stats.StatsComponent
import app.category.MatchWithTicketEntity
import app.match.Match
import app.match.detail.HomeButtonInfo
import app.match.detail.HomeParams
import app.match.detail.TabType
import calendarui.MatchItemClickHandler
import tabs.MatchTabItem.MatchTabType
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.inject
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.config2.SponsorEntity
import app.home3.MatchListBuilder
import app.home3.MatchListDependencies
import app.list.ListItem
import app.livedata.mapWithPrevious

/**
 * The home calendar tab's view model as the program calls it: CalendarFragment2, CalendarViewModelFactory and the
 * calendar loaders (TeamSelectionLoader, CalendarContentLoader, CalendarPageLoader) name its members.
 * HomeCalendarViewModel.kt is another generation of it (match cards) that nothing else calls; it stays out.
 */
class HomeCalendarViewModel(
    val navigator: StatsComponent,
    structure: SectionPresenter,
    val radioViewModel: RadioLanguageViewModel,
    val homeViewModel: HomeViewModel,
) : BaseHomePagerViewModel(structure), HomeParams {

    val teamRepository: Lazy<SoccerDependencies> = inject()
    /** The club and competition crests the calendar's cells show (CalendarPageLoader). */
    val notificationsService: Lazy<ConfigRepository> = inject()
    /** Seconds between the calendar's reloads while the tab is visible. */
    val refreshDelay = 30L
    val stateManager = StateManager()
    val baseDataState = ContentScreenState<HomeCalendarPage>()

    /**
     * The tab's cells, built by MatchListBuilder once the page's header and content have loaded: the calendar's sponsors,
     * the months' matches, the competitions and the last match.
     */
    @Suppress("UNCHECKED_CAST")
    override val contentState = baseDataState.mapWithPrevious<HomeCalendarPage, List<ListItem<*>>?> { page, _ ->
        val header = (page?.header as? Resource.Success)?.data
        val content = (page?.content as? Resource.Success)?.data
        if (header == null || content == null) return@mapWithPrevious emptyList()
        val dependencies = get<MatchListDependencies> { parametersOf(this) }
        val sponsors = dependencies.configProvider.getConfig().sponsors
            .findSponsors(dependencies.localeManager.culture, SponsorEntity.SponsorTargetPage.MATCHES)
        MatchListBuilder(sponsors, dependencies, header.selectedTeam.teamId, page.clubLogos, page.competitionLogos, header,
            header.events)(content)
    } as ContentScreenState<List<ListItem<*>>>

    /** The slug of the team the user picks in the header's spinner; "" is the section's own team. */
    private val selectedTeam = BehaviorSubject.createDefault("")
    val teamNameEvents = SingleLiveEvent<String>()
    var initTeamId = ""

    private val header get() = (baseDataState.contentData.value?.header as? Resource.Success)?.data

    val currentTeam: Team? get() = header?.selectedTeam

    val isLive: Boolean get() = header?.match?.match?.matchStatus == MatchState.LIVE

    fun headerArguments() = cachePolicy()

    init {
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable {
        // A new page or a new team drops the load still running for the one before.
        val pages = structure.observeSections().switchMap { info ->
            selectedTeam.switchMap { TeamSelectionLoader(this, info)(it) as Observable<HomeCalendarPage> }
        }
        return applySchedulers(pages)
            .doOnSubscribe(ResultStarter(baseDataState, refresh))
            .subscribe(MergeStateHandler(baseDataState), ErrorHandler(baseDataState))
    }

    fun onTeamSelected(team: Team) {
        selectedTeam.onNext(team.teamId)
        teamNameEvents.value = team.slug
    }

    override fun onMatchClick(match: Match) = MatchItemClickHandler(currentTeam?.id) { navigator }.onMatchClick(match)

    /** A match row's match centre or live audio button opens the match centre (comparison tab before kick-off). */
    override fun onButtonClick(button: HomeButtonInfo, match: MatchWithTicketEntity) {
        if (button.type != TabType.MATCH_CENTER && button.type != TabType.LIVE_AUDIO) return
        val preMatch = match.match.matchStatus == MatchState.PRE_MATCH
        navigator.openPeltaVio(match.slug, currentTeam?.id, if (preMatch) MatchTabType.COMPARISON else MatchTabType.LIVE,
            match.match.matchStatus == MatchState.LIVE)
    }

    /** A competition's "see more": its calendar for the team shown (nothing until a team is loaded). */
    override fun onCompetitionClick(competitionId: String) {
        currentTeam?.also { navigator.openCalendar(competitionId, it) }
    }

    /** A competition's standings "see more": its standings for the team shown. */
    override fun onCompetitionSelected(competitionId: String) {
        currentTeam?.also { navigator.openStandings(competitionId, it.slug) }
    }
}
