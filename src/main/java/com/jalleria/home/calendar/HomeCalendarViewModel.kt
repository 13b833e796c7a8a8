/*
 * Turns a combined calendar page state into the adapter items of a home calendar tab, and routes
 * clicks on cards and list items to navigation. loadCalendar subscribes to the page-info stream,
 * switches to the latest team slug in teamNameFlow for each page, and writes every CalendarData
 * result into baseDataState. contentState derives from that state a header item, one match card
 * (live or upcoming) and the calendar section items. The click handlers read the current team back
 * from baseDataState, so team ids resolve to an empty string until a successful match resource has
 * arrived.
 */
package com.jalleria.home.calendar

import adapter.AdapterItem
import analytics.TrackingEvent
import calendardata.CalendarData
import cardactions.ActionType
import cardactions.CardAction
import cardactions.MatchCardListener
import carditems.LiveMatchCardItem
import carditems.UpcomingMatchCardItem
import cardmodels.LiveMatchCard
import cardmodels.MatchCard
import cardmodels.TeamHeader
import cardmodels.UpcomingMatchCard
import cards.CalendarItemsFactory
import cards.CalendarSectionMapper
import cards.CardPhase
import cards.MatchCardMapper
import com.google.android.gms.internal.play_billing.d1_2
import com.jalleria.core.repositories.distribution.entities.landing.CalendarSectionInfoEntity
import com.jalleria.home.base.BaseHomePagerViewModel
import com.jalleria.home.base.OnArrowClickListener
import common.LiveEvent
import common.MatchNotifications
import app.telemetry.ResourceProvider
import config.Banner
import app.config2.ConfigRepository
import datastate.StateLiveData
import deeplink.PendingAction
import app.home.HomeViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import localization.LocaleProvider
import login.LoginStateObserver
import peltavio.PeltaVio
import matchinfo.MatchStatus
import matchlist.MatchItem
import matchlist.createNextMatchModel
import matchmodel.Match
import navigation.Navigator
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import placeholders.ErrorItem
import placeholders.LoadingItem
import preferences.SettingsStore
import app.home2.SectionPresenter
import resource.Resource
import shared.SharedState
import state.StateManager
import statebinding.StateErrorHandler
import statebinding.StateResultMapper
import statebinding.StateSuccessHandler
import teamdata.TeamRepository
import app.competitions.Team
import transformations.transform
import user.UserSession

/**
 * Acts as the MatchCardListener for the cards it builds: the items factory below receives this
 * instance, so card clicks come back into the overrides at the end of the class.
 */
class HomeCalendarViewModel(
    private val navigator: Navigator,
    sectionPresenter: SectionPresenter,
    private val sharedState: SharedState,
    private val homeViewModel: HomeViewModel
) : BaseHomePagerViewModel(sectionPresenter), MatchCardListener {

    private val dataRepository : ConfigRepository = get()
    private val teamProvider : LocaleProvider by inject()
    private val eventBus : UserSession by inject()
    private val stateManager = StateManager()
    private val refreshDelay : Long = 30L
    private val resourceProvider : ResourceProvider by inject()
    private val notificationService : MatchNotifications by inject()
    private val settingsStore: SettingsStore by inject()
    private val teamRepository : TeamRepository by inject()
    /**
     * The factory gets this view model twice, the second time cast to OnArrowClickListener, so
     * both listener roles created by the factory point back here.
     */
    private val calendarStateProvider: CalendarItemsFactory by inject {
        parametersOf(this, this as OnArrowClickListener)
    }

    /**
     * Registered on the login state in onViewCreatedContent and removed in onViewDestroyedContent,
     * so those two calls must stay paired to avoid a leaked observer.
     */
    private val observer = LoginStateObserver(this, 1)
    /**
     * Starts with an empty slug, so the switchMap in loadCalendar runs at once before any team is
     * chosen; as a BehaviorSubject it hands its latest slug to each new inner subscription.
     */
    private val teamNameFlow = BehaviorSubject.createDefault("")
    /**
     * Single source of page data: contentState, getCurrentTeam and isMatchLive all read this
     * state.
     */
    private val baseDataState: StateLiveData<CalendarData> = StateLiveData()
    /**
     * Holds an MVP request made while logged out; onVisible clears it, and so does a successful
     * audio or MVP navigation.
     */
    var pendingNavigation : PendingAction.Mvp? = null
    var sectionTitle: String? = null

    /**
     * A null page yields null content; a page whose match resource is not Success yields only the
     * header item; otherwise the header is followed by one match card and then the section items.
     */
    private val contentState: StateLiveData<List<AdapterItem<*>>> = baseDataState.transform { pageInfo, _ ->
        pageInfo?.let { page ->
            val itemsFactory = calendarStateProvider
            // These banners go to the section mapper, while cardBanners below, fetched through the
            // factory's own repository and locale, go into the match card.
            val heroPopup = dataRepository.getConfig().bannerConfig
                .getBanners(teamProvider.getLanguage(), Banner.Page.MATCHES)
            val matchResource = page.match
            var tempState: List<AdapterItem<*>> = emptyList()
            if (matchResource is Resource.Success) {
                val matchData = matchResource.data!!
                val team = matchData.team
                val juventusTeamId = team.id
                val sponsorTitle = page.sponsorship.title
                val teamHeader = TeamHeader(team, matchData.standings)
                val cardBanners = itemsFactory.configRepository.getConfig().bannerConfig
                    .getBanners(itemsFactory.localeProvider.getLanguage(), Banner.Page.MATCHES)
                val cardMapper = itemsFactory.cardMapper
                val match = matchData.match
                val events = matchData.events
                val matchInfo = match.info
                val cardResources = cardMapper.resourceProvider
                val settings = page.settings
                val lineups = matchInfo.lineups
                // Defaults taken from the mapper; both branches below may replace them according
                // to the availability flags.
                var secondaryAction: CardAction? = cardMapper.secondaryAction
                var primaryAction: CardAction? = cardMapper.primaryAction
                val useDynamicActions = cardMapper.useDynamicActions
                val headerMapper = cardMapper.headerMapper
                val image = match.image
                val availability = match.availability
                val status = matchInfo.status
                val card: MatchCard
                // The live card needs lineups and a LIVE, FINISHED or AWARDED status; a LIVE match
                // without lineups, for example, falls through to the upcoming card.
                if (lineups != null &&
                    (status == MatchStatus.LIVE || status == MatchStatus.FINISHED || status == MatchStatus.AWARDED)
                ) {
                    val headerModel = headerMapper.createHeader(match, d1_2.i(matchInfo, juventusTeamId), settings)
                    val peltaVioEnabled = availability.peltaVioEnabled
                    var liveSecondary: CardAction?
                    if (useDynamicActions) {
                        primaryAction = cardMapper.createPrimaryAction(
                            match, availability.audioEnabled, availability.mvpEnabled,
                            availability.ticketsEnabled, false, CardPhase.MATCH
                        )
                        liveSecondary = cardMapper.createSecondaryAction(
                            match, availability.audioEnabled, availability.mvpEnabled,
                            availability.ticketsEnabled, primaryAction, CardPhase.MATCH
                        )
                    } else {
                        // Static rules: with audio and tickets, the primary becomes the live
                        // action and the secondary stays the mapper default; audio only keeps that
                        // default secondary; tickets only keeps the live action as secondary; with
                        // neither, the secondary is null. Without peltaVio, the primary is null
                        // unless both audio and tickets are on.
                        liveSecondary = cardMapper.liveAction
                        val ticketsEnabled = availability.ticketsEnabled
                        val audioEnabled = availability.audioEnabled
                        if (audioEnabled && ticketsEnabled) {
                            primaryAction = liveSecondary
                        } else if (!peltaVioEnabled) {
                            primaryAction = null
                        }
                        if (audioEnabled) {
                            liveSecondary = secondaryAction
                        } else if (!ticketsEnabled) {
                            liveSecondary = null
                        }
                    }
                    val eventItems = MatchCardMapper.mapEvents(events)
                    // Events show only when the boolean resource is true and the event list is not
                    // empty.
                    val showEvents = cardResources.getBoolean(2131034117) && events.isNotEmpty()
                    val sponsor = sponsorTitle ?: ""
                    val imageUrl = image?.getUrl() ?: ""
                    val players = lineups.players
                    val homePlayers = d1_2.e(matchInfo.homeTeam.id, players).map { player ->
                        cardMapper.lineupMapper.map(player, lineups.formation)
                    }
                    // Null when the lineups carry no players; the card then receives an empty away
                    // list.
                    val awayPlayers = if (players != null) {
                        d1_2.e(matchInfo.awayTeam.id, players).map { player ->
                            cardMapper.lineupMapper.map(player, lineups.formation)
                        }
                    } else {
                        null
                    }
                    card = LiveMatchCard(
                        headerModel, eventItems, showEvents, sponsor, teamHeader, imageUrl,
                        primaryAction, liveSecondary, match, homePlayers, awayPlayers ?: emptyList(),
                        true, true, true, cardBanners
                    )
                } else {
                    val headerModel = headerMapper.createHeader(match, d1_2.i(matchInfo, juventusTeamId), settings)
                    val nextMatch = matchData.nextMatch
                    val nextMatchModel = if (nextMatch != null) {
                        createNextMatchModel(
                            cardMapper.nextMatchMapper, nextMatch, d1_2.i(matchInfo, juventusTeamId), settings
                        )
                    } else {
                        null
                    }
                    val preMatchPrimary: CardAction?
                    if (useDynamicActions) {
                        preMatchPrimary = cardMapper.createPrimaryAction(
                            match, availability.audioEnabled, availability.mvpEnabled,
                            availability.ticketsEnabled, false, CardPhase.PRE_MATCH
                        )
                        secondaryAction = cardMapper.createSecondaryAction(
                            match, availability.audioEnabled, availability.mvpEnabled,
                            availability.ticketsEnabled, preMatchPrimary, CardPhase.PRE_MATCH
                        )
                    } else {
                        val peltaVioEnabled = availability.peltaVioEnabled
                        val audioEnabled = availability.audioEnabled
                        val mvpEnabled = availability.mvpEnabled
                        // Static pre-match rules: peltaVio keeps the mapper primary; otherwise mvp
                        // plus audio promotes the mapper secondary to primary; otherwise there is
                        // no primary.
                        preMatchPrimary = if (peltaVioEnabled) {
                            primaryAction
                        } else if (mvpEnabled && audioEnabled) {
                            secondaryAction
                        } else {
                            null
                        }
                        // With mvp the secondary becomes the pre-match action; without mvp or
                        // audio it is null; with audio alone it stays the mapper default.
                        if (mvpEnabled) {
                            secondaryAction = cardMapper.preMatchAction
                        } else if (!audioEnabled) {
                            secondaryAction = null
                        }
                    }
                    // The next-match block is shown only when the same boolean resource is true.
                    val nextMatchItem = if (cardResources.getBoolean(2131034117)) nextMatchModel else null
                    val kickOff = matchInfo.date.time
                    val sponsor = sponsorTitle ?: ""
                    val imageUrl = image?.getUrl() ?: ""
                    card = UpcomingMatchCard(
                        headerModel, nextMatchItem, kickOff, cardMapper.dateFormatter, sponsor, teamHeader,
                        imageUrl, preMatchPrimary, secondaryAction, match, true, true, true, true, cardBanners
                    )
                }
                // The item class follows the card type; the else branch casts to LiveMatchCard,
                // which matches the only other card assigned above.
                val cardItem: AdapterItem<*> = if (card is UpcomingMatchCard) {
                    val listener = itemsFactory.listener
                    UpcomingMatchCardItem(card, listener, listener, listener, listener)
                } else {
                    val listener = itemsFactory.listener
                    LiveMatchCardItem(card as LiveMatchCard, listener, listener, listener, listener)
                }
                val cardItems = mutableListOf<AdapterItem<*>>(cardItem)
                val sectionMapper = CalendarSectionMapper(
                    heroPopup, itemsFactory, juventusTeamId, settings, page.competitions, matchData, events
                )
                val calendarResource = page.calendar
                // The match card stays in the list whatever state the calendar resource is in;
                // only the section part turns into a loading or error placeholder.
                val sectionItems: List<AdapterItem<*>> = when (calendarResource) {
                    is Resource.Success -> sectionMapper.invoke(calendarResource.data!!)
                    is Resource.Loading -> listOf(LoadingItem())
                    is Resource.Error -> listOf(ErrorItem())
                }
                cardItems.addAll(sectionItems)
                tempState = cardItems
            }
            // The header item always comes first, even when no match data is present.
            listOf(createHeaderItem()) + tempState
        }
    }

    val sectionList = LiveEvent<String>()

    /**
     * contentState is refreshed before startLoading(true) is called.
     */
    init {
        contentState.refresh()
        startLoading(true)
    }

    override fun getContentState() = contentState

    /**
     * Each new page info sets sectionTitle and restarts the team stream; switchMap drops the
     * previous inner load. The section info must be a CalendarSectionInfoEntity, or the cast
     * throws.
     */
    override fun loadCalendar(refresh: Boolean): Disposable {
        val baseInfo = pageInfoSource.observe().switchMap { pageInfo ->
            sectionTitle = (pageInfo.section.getInfo() as CalendarSectionInfoEntity).title ?: ""
            teamNameFlow.switchMap(CalendarDataLoader(this, pageInfo))
        }
        return applySchedulers(baseInfo)
            .doOnNext { page ->
                getCurrentTeam()
                // sharedState gets the match id only when the chain down to the match is non-null.
                page.match.data?.match?.id?.let { id -> sharedState.currentMatchId = id }
            }
            .map(StateResultMapper(baseDataState, refresh))
            .subscribe(StateSuccessHandler(baseDataState), StateErrorHandler(baseDataState))
    }

    /**
     * Dropping any pending MVP request here means a login started from another screen does not
     * trigger it later.
     */
    override fun onVisible() {
        pendingNavigation = null
    }

    override fun onViewCreatedContent() {
        this.eventBus.getLoginState().observeForever(this.observer)
    }

    override fun onViewDestroyedContent() {
        eventBus.getLoginState().removeObserver(this.observer)
    }

    /**
     * Returns a team only for a successful match resource; while loading, on error or before any
     * data it is null.
     */
    public fun getCurrentTeam(): Team? {
        val matchResource = baseDataState.liveData.value?.match
        return if (matchResource is Resource.Success) matchResource.data?.team else null
    }

    /**
     * Any null along the chain, or a status other than LIVE, gives false.
     */
    fun isMatchLive(): Boolean {
        return baseDataState.liveData.value?.match?.data?.match?.info?.status == MatchStatus.LIVE
    }

    /**
     * Upcoming matches open on the comparison tab and others on the live tab; missing match or
     * team ids are passed as empty strings.
     */
    override fun onMatchClicked(match: MatchItem) {
        val matchId = match.getMatchId() ?: ""
        val isUpcoming = match.isUpcoming()
        val teamId = getCurrentTeam()?.id ?: ""
        navigator.openPeltaVio(
            matchId, teamId, if (isUpcoming) PeltaVio.Tab.COMPARISON else PeltaVio.Tab.LIVE, false
        )
    }

    override fun onNotificationClick(matchId: String, competitionId: String, hasNotificationEnabled: Boolean) {
        notificationService.toggle(matchId, null, null)
    }

    /**
     * Tracking happens before navigation: LIVE matches log LiveMatchCta and every other status
     * logs MatchCta, each with the action label.
     */
    override fun onMatchAction(action: CardAction, match: Match) {
        when (match.info.status) {
            MatchStatus.LIVE -> accountService.track(TrackingEvent.LiveMatchCta(), action.getLabel())
            else -> accountService.track(TrackingEvent.MatchCta(), action.getLabel())
        }
        when (action.getType()) {
            // Only a PRE_MATCH status selects the comparison tab; every other status opens the
            // live tab.
            ActionType.MATCH_CENTER -> navigator.openPeltaVio(match.id, getCurrentTeam()?.id ?: "", if (match.info.status ==  MatchStatus.PRE_MATCH) PeltaVio.Tab.COMPARISON else PeltaVio.Tab.LIVE, false)
            ActionType.LIVE_AUDIO -> {
                navigator.openPeltaVio(match.id, getCurrentTeam()?.id ?: "", if (match.info.status ==  MatchStatus.PRE_MATCH) PeltaVio.Tab.COMPARISON else PeltaVio.Tab.LIVE, true)
                pendingNavigation = null
            }
            // MVP goes through requestAudio, so it is gated on login.
            ActionType.MVP -> requestAudio(match.id)
            // The tickets link is a string resource formatted with two arguments: the base URL
            // built from the country code and locale code, then the match id.
            ActionType.TICKETS -> navigator.openTickets(
                resourceProvider.getString(arrayOf(dataRepository.getConfig().urlConfig.buildUrl(teamProvider.settings.getCountryCode(), teamProvider.settings.getLocale().code), match.id), 2132017405)
            )
            else -> {}
        }
    }

    /**
     * When logged in, it opens the formatted MVP URL and clears any pending request; otherwise it
     * stores the match id as pending and opens login.
     */
    fun requestAudio(matchId: String) {
        if (eventBus.isLoggedIn()) {
            navigator.openMvp(resourceProvider.getString(arrayOf(dataRepository.getConfig().urlConfig.buildUrl(teamProvider.settings.getCountryCode(), teamProvider.settings.getLocale().code), matchId), 2132017404))
            pendingNavigation = null
        } else {
            pendingNavigation = PendingAction.Mvp(matchId)
            navigator.openLogin()
        }
    }

    /**
     * Does nothing while the current team is unknown.
     */
    override fun onCompetitionClick(competitionId: String) {
        getCurrentTeam()?.also { team ->
            navigator.openCompetition(competitionId, team)
        }
    }

    /**
     * Clearing and refreshing the data first keeps the previous team's card from showing; pushing
     * the slug into teamNameFlow then restarts loading through the switchMap, and sectionList
     * emits the same slug.
     */
    override fun onTeamSelected(team: Team) {
        baseDataState.update(null)
        baseDataState.refresh()
        teamNameFlow.onNext(team.slug)
        sectionList.emit(team.slug)
    }

    /**
     * Passes an empty slug when no team has loaded yet.
     */
    override fun onCompetitionDetails(competitionId: String) {
        navigator.openStandings(competitionId, getCurrentTeam()?.slug ?: "")
    }
}
