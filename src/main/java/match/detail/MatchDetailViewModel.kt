/*
 * Drives the match detail screen by loading a match's calendar entry, its sports-feed match, the
 * selected team's squad and the competition logos in one chained request, mapping them into a
 * PeltaVioMatchUI and posting the raw match alongside. Each successful result also updates the
 * shared radio metadata and, by the live audio's access level, decides whether playback is allowed
 * and whether to autoplay or open the video screen. A load starts at construction with
 * refresh(true), and the DelayedTrigger built with 30 seconds or an account change reloads through
 * refresh(false). The autoPlay flag is used up by the first non-null result, while initialAutoPlay
 * keeps the constructor value for every later refresh.
 */
package match.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import account2.SessionInfo
import account2.AccountEntity
import android.content.Context
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import app.activity.DelayedTrigger
import app.billing.ContentMonitor
import app.category.MatchWithTicketEntity
import app.category.PhotoGallery
import app.category.AccessLevel as AccessType
import app.competitions.Competition
import app.competitions.Player as MatchContentItem
import app.competitions.Team
import app.config2.ConfigProvider
import app.config2.ConfigRepository
import app.dorvania.GoalFormatter
import app.entity.ShotResult as PenaltyOutcome
import app.entity.SoccerMatchPenaltyShotEntity
import app.home.base.BaseViewModel
import app.home.base.ContentScreenState
import app.livedata.subscribeWithState
import app.liveevent.SingleLiveEvent
import app.loader.LoaderArguments
import app.loader.load
import app.locale.LocaleManager
import app.match.MatchItemMapper
import app.matches.entities.Match
import app.matches.entities.MatchState
import app.navigation3.AccountService
import app.peltavio.ItemLists as PenaltiesUi
import app.peltavio.LiveAudioUI as LiveAudioUi
import app.peltavio.PeltaVioMatchUI
import app.peltavio.PeltaVioPenaltyShotUI as ShotResult
import app.radio.AudioMatchEntity
import app.radio.LiveAudioPermission
import app.radio.RadioLanguageViewModel
import app.repository.ArticleRepository
import app.telemetry.ResourceProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import media.PlayerState
import player.PlayerManager
import player.isPlaying
import repositories.ConfigRepository as TeamApi
import soccer.matches.MatchRepository
import tabs.MatchTabItem
import ui.contract.ContentView
import java.util.concurrent.TimeUnit

/**
 * autoPlay is a var because the first successful result clears it; matchSlug picks the calendar
 * entry to load and is compared with the radio's current slug.
 */
class MatchDetailViewModel(
    val matchSlug: String,
    val optaTeamId: String,
    val mediaController: RadioLanguageViewModel,
    private var autoPlay: Boolean,
    val navigator: ContentView
) : BaseViewModel<PeltaVioMatchUI>() {
    /**
     * A copy of the constructor's autoPlay that is never cleared, so the playback command on later
     * refreshes still depends on how the screen was opened.
     */
    private val initialAutoPlay = autoPlay
    var isLoginPending = false
    /**
     * Fires with null to start playback; each access branch raises it only when the radio holds
     * this match and the screen was opened with autoplay.
     */
    val playbackCommands = SingleLiveEvent<Unit?>()
    /**
     * Starts false and turns true once a result shows the audio panel while the radio holds this
     * match; nothing here sets it back to false.
     */
    val visibility = MutableLiveData<Boolean>().apply { value = false }
    /**
     * This is the same LiveData instance as mediaController.currentMatch, so the write in the
     * success handler shows up here too.
     */
    val mediaMetadata: MutableLiveData<AudioMatchEntity?> = mediaController.currentMatch
    /**
     * There is one tab for each MatchTabType value, in the enum's declaration order.
     */
    val playlistItems = MatchTabItem.MatchTabType.values().map { MatchTabItem(it) }
    val matchLiveData = MutableLiveData<Match>()
    val matchWithContent = MutableLiveData<Pair<Match, List<MatchContentItem>>>()
    /**
     * It is handed to refreshTimer, and nothing in this class emits on it.
     */
    val refreshTrigger = PublishSubject.create<Boolean>()
    /**
     * Built with 30 000 ms and refreshTrigger, its callback reloads without showing the loading
     * state. It is enabled in init and cancelled in onCleared.
     */
    private val refreshTimer = DelayedTrigger(TimeUnit.SECONDS.toMillis(30), refreshTrigger) {
        refresh(false)
    }
    /** A sign-in or sign-out reloads the match, so the live audio's access is checked again. */
    val tickListener = Observer<AccountEntity?> { refresh(false) }
    /**
     * True when the current user may play the live audio, false otherwise; togglePlayback reads it
     * to choose between controlling the radio and opening the video screen.
     */
    val playingState = SingleLiveEvent<Boolean>()
    /**
     * When set, load reuses this team instead of loading all teams, and the season lookup reads
     * its competitions.
     */
    var competitionData: Team? = null
    var selectedSeason: Competition? = null
    /**
     * It is assigned only in the SUBSCRIPTION branch and disposed in onCleared.
     */
    private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * Each dependency below is resolved from Koin on its first use, not at construction.
     */
    private val playerLazy by lazy {
        getKoin().get<PlayerManager>()
    }
    private val matchDetailUseCaseLazy by lazy {
        getKoin().get<MatchItemMapper>()
    }
    private val playerItemMapperLazy by lazy {
        getKoin().get<GoalFormatter>()
    }
    private val soccerRepositoryLazy by lazy {
        getKoin().get<MatchRepository>()
    }
    private val localizationLazy by lazy {
        getKoin().get<ConfigProvider>()
    }
    private val languageSettingsLazy by lazy {
        getKoin().get<ConfigRepository>()
    }
    /**
     * Unlike the others, this is a Lazy object rather than a delegate, so callers reach the
     * provider through value.
     */
    val preferencesLazy = lazy {
        getKoin().get<ResourceProvider>()
    }
    private val matchCacheLazy by lazy {
        getKoin().get<ArticleRepository>()
    }
    private val matchRepositoryLazy by lazy {
        getKoin().get<TeamApi>()
    }
    private val teamsRepositoryLazy by lazy {
        getKoin().get<app.competitions.TeamApi>()
    }
    private val playbackStateLazy by lazy {
        getKoin().get<SessionInfo>()
    }
    private val competitionRepositoryLazy by lazy {
        getKoin().get<ContentMonitor>()
    }

    /**
     * showLoading comes before the first load so that a failure, seen while the scene is LOADING,
     * is passed on as an error instead of being replaced by old data.
     */
    init {
        contentState.showLoading()
        refresh(true)
        refreshTimer.setEnabled(true)
    }

    /**
     * Chains the requests in order: the calendar entry by slug, the feed match by its provider id,
     * the team and its squad, then the competition logos. The squad step falls back to an empty
     * list and the logo step to an empty PhotoGallery, so only the first two requests can fail the
     * whole load. The map step builds the UI and publishes the match with postValue, which may be
     * called from any thread.
     */
    override fun load(refresh: Boolean): Disposable {
        // The content API's calendar entry of the match, joined with the sports feed's match
        val source = matchCacheLazy.getMatchDetail(matchSlug).load(LoaderArguments.Api)
            .flatMap { info ->
                soccerRepositoryLazy.getMatch(info.matchProviderId).load(LoaderArguments.Api).map { match ->
                    MatchWithTicketEntity(match, info.slug, info.imageBackground, info.buttonsVisibilityInfo, info.liveAudio, info.competitionName)
                }
            }
            .flatMap { matchDetail ->
                // The club's team of the match centre (optaTeamId) with its competitions, loaded once: the
                // match's season below is one of them (PeltaVioDataLoader's team step). Without the team (an
                // unknown id, or the teams not loading) the match opens without its season.
                // Then the team's squad (its page; TeamLineupsLoader's step), whose players' pages the lineups link.
                (competitionData?.let { Single.just(it) }
                    ?: teamsRepositoryLazy.loadAllTeams().load(LoaderArguments.Api).map(SelectedTeamFinder(this)))
                    .flatMap { team -> teamsRepositoryLazy.loadPlayer(team.image.orEmpty()).load(LoaderArguments.Api) }
                    .map { matchDetail to TeamListFlattener(it) as List<MatchContentItem> }
                    .onErrorReturnItem(matchDetail to emptyList())
            }
            .flatMap { (matchDetail, players) ->
                matchRepositoryLazy.loadCompetitionLogo().firstOrError()
                    .onErrorReturnItem(PhotoGallery())
                    .map { logos -> Triple(players, matchDetail, logos) }
            }
            .map { (contents, matchDetail, logos) ->
                val match = matchDetail.match
                // For example, a match whose tournament id is X picks the team's competition with
                // id X; if none has that id, season is null.
                val season = competitionData?.competitions?.firstOrNull {
                    it.id == match.matchInfo.competition?.tournament?.id
                }
                // Null when competitionData is unset or holds no competition with this match's
                // season (the team's competitions are keyed by the feed's tournament calendar id).
                selectedSeason = season
                // With a feed competition name, the picked season is copied under that name, as
                // Competition(X, feed name, code, hidden); without one, the team's own entry
                // stands. A null season stays null either way.
                val matchCompetitionName = match.matchInfo.competition?.name
                if (matchCompetitionName != null) {
                    selectedSeason = season?.let {
                        Competition(it.id, matchCompetitionName, it.code, it.hidden)
                    }
                }
                val matchItem = matchDetailUseCaseLazy.invoke(matchDetail, true, logos, true)
                val timeline = match.liveData
                val homeTeam = match.homeTeam
                // Each side's goals, with the scorers' names from the lineup
                val homePlayers = timeline?.goals.orEmpty().filter { it.teamId == homeTeam.teamId }.map {
                    // formatGoal gets the lineup so it can name the scorer; with no live data,
                    // both goal lists are empty.
                    playerItemMapperLazy.formatGoal(it, timeline?.lineup)
                }
                val awayTeam = match.awayTeam
                val awayPlayers = timeline?.goals.orEmpty().filter { it.teamId == awayTeam.teamId }.map {
                    playerItemMapperLazy.formatGoal(it, timeline?.lineup)
                }
                // Split the penalty shoot-out into home and away shots
                val homeShots = ArrayList<SoccerMatchPenaltyShotEntity>()
                val awayShots = ArrayList<SoccerMatchPenaltyShotEntity>()
                val homeTeamId = homeTeam.teamId
                // Any shot whose team id differs from the home id goes to the away list. For
                // example, shots by home, away and home give two home cards and one away card, in
                // feed order.
                timeline?.penaltyShot?.map { shot ->
                    val copy = shot.copy()
                    if (shot.teamId == homeTeamId) homeShots.add(copy) else awayShots.add(copy)
                }
                val penalties = PenaltiesUi(
                    ArrayList(homeShots.map { toMatchCard(it) }),
                    ArrayList(awayShots.map { toMatchCard(it) })
                )
                // Only the LIVE state counts, so finished or upcoming matches give false.
                val isLive = match.matchStatus == MatchState.LIVE
                val competition = match.matchInfo.competition
                // A missing competition or tournament name becomes an empty string.
                val competitionName = competition?.name ?: ""
                val seasonName = competition?.tournament?.name ?: ""
                val liveAudioEntity = matchDetail.liveAudioData
                val liveAudio = LiveAudioUi(
                    liveAudioEntity.id,
                    liveAudioEntity.title,
                    entity = liveAudioEntity,
                    shareContentDescription = liveAudioEntity.description,
                    settingsUrl = liveAudioEntity.settingsUrl
                )
                // Logos are looked up by feed team id; a missing image, or the empty gallery from
                // a failed logo request, leaves the logo null.
                val homeLogo = logos.getImage(homeTeamId, false)?.formatUrl("t_thumb_squared_2x/f_png")
                val awayLogo = logos.getImage(awayTeam.teamId, false)?.formatUrl("t_thumb_squared_2x/f_png")
                val ui = PeltaVioMatchUI(
                    matchItem,
                    homePlayers,
                    awayPlayers,
                    penalties,
                    matchDetail.imageBackground,
                    matchDetail.slug,
                    isLive,
                    competitionName,
                    seasonName,
                    liveAudio,
                    homeLogo,
                    awayLogo
                )
                // Both are posted on every successful map, refreshes included, so observers
                // receive each reloaded match.
                matchLiveData.postValue(match)
                matchWithContent.postValue(Pair(match, contents))
                ui
            }
        // After data exists, a failed refresh returns the last UI instead, so the screen keeps it;
        // doOnSuccess then runs again on that kept UI.
        return applySchedulers(source)
            .onErrorResumeNext { error: Throwable ->
                // While nothing has been loaded yet the error is shown, later the last data is kept
                if (contentState.scene.value == ContentScreenState.Scene.LOADING || contentState.contentData.value == null) {
                    Single.error(error)
                } else Single.just(contentState.contentData.value!!)
            }
            .doOnSuccess { ui ->
                if (ui != null) {
                    // The rest of this handler runs only when the audio panel is visible; isLive
                    // here is that flag, not the match status.
                    val isLive = ui.isAudioPanelVisible
                    if (isLive) {
                        val item = ui.match
                        val slug = ui.slug ?: ""
                        val liveAudio = ui.liveAudioData
                        val entity = liveAudio.entity
                        // The access rights are mapped by enum name, so every AccessType name must
                        // exist in LiveAudioPermission or valueOf throws.
                        val audioMatch = AudioMatchEntity(
                            item.homeTeamName,
                            item.awayTeamName,
                            ui.homeTeamDarkLogo ?: "",
                            ui.awayTeamDarkLogo ?: "",
                            item.competitionInfo,
                            ui.competitionName,
                            item.venue,
                            slug,
                            liveAudio.id,
                            entity.slug,
                            LiveAudioPermission.valueOf(entity.accessRights.name),
                            ui.seasonDates,
                            item.id
                        )
                        // The shared audio metadata becomes this match's when the player is stopped,
                        // and is refreshed when the controller already points at this match's slug.
                        if (mediaController.player.isStopped() || currentMatchSlug() == slug) {
                            mediaController.currentMatch.value = audioMatch
                        }
                        // What happens next depends on who may listen to the live audio
                        when (entity.accessRights) {
                            AccessType.FREE -> {
                                playingState.postValue(true)
                                // Because initialAutoPlay is never cleared, this fires again on
                                // any later refresh while the radio holds this match.
                                if (isLive && currentMatchSlug() == matchSlug && initialAutoPlay) {
                                    playbackCommands.value = null
                                }
                                // Reloads only on the first result, while autoPlay is still set,
                                // and only when the player is stopped or paused; a playing track
                                // is left alone.
                                if ((playerLazy.isStopped() || playerLazy.getPlaybackState().value == PlayerState.STATE_PAUSED) && autoPlay) {
                                    mediaController.reloadTrack()
                                }
                            }
                            // Registered audio needs a logged-in session. Without one, the live
                            // audio screen opens only on the first result of a screen created with
                            // autoplay.
                            AccessType.REGISTERED -> if (!getPlaybackState().isLoggedIn()) {
                                playingState.postValue(false)
                                if (autoPlay) {
                                    // Inside this branch the user is logged out, so mute is always
                                    // true here.
                                    val mute = !getPlaybackState().isLoggedIn()
                                    val data = mediaMetadata.value
                                    navigator.showVideo(data?.liveAudioVideoSlug ?: "", mute, true)
                                }
                            } else {
                                playingState.postValue(true)
                                if (isLive && currentMatchSlug() == matchSlug && initialAutoPlay) {
                                    playbackCommands.value = null
                                }
                            }
                            AccessType.SUBSCRIPTION -> {
                                // The access check runs on the io scheduler and reports on the
                                // main thread; a failed check counts as no access.
                                subscription = competitionRepositoryLazy.checkVideoAccess(liveAudio.id, entity.slug)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.from { AndroidSchedulers.mainThread().scheduleDirect(it) })
                                    .subscribe({ hasAccess ->
                                    playingState.postValue(hasAccess)
                                    // This uses the same start rule as the other branches, applied
                                    // when the access answer arrives.
                                    if (hasAccess && ui.isAudioPanelVisible && currentMatchSlug() == matchSlug && initialAutoPlay) {
                                        playbackCommands.value = null
                                    }
                                }, {
                                    playingState.postValue(false)
                                })
                            }
                        }
                        // The audio panel is revealed only for the match the radio currently
                        // holds.
                        if (isLive && currentMatchSlug() == matchSlug) {
                            visibility.value = true
                        }
                    }
                    // Cleared after the first non-null result, whether or not the panel was
                    // visible, so later refreshes never reload the track or open the video screen
                    // on their own.
                    autoPlay = false
                }
            }
            .subscribeWithState(contentState, refresh)
    }

    /** The match whose live audio the radio holds, by its slug. */
    private fun currentMatchSlug() = mediaController.currentMatch.value?.matchSlug

    /**
     * Null, NONE and STOPPED count as stopped but PAUSED does not, which is why the FREE branch
     * checks PAUSED separately.
     */
    private fun PlayerManager.isStopped() = getPlaybackState().value.let { it == null || it == PlayerState.STATE_NONE || it == PlayerState.STATE_STOPPED }

    fun getLanguage(): String {
        return languageSettingsLazy.resolveLanguage()
    }

    /** Shares the match: its teams and its competition. */
    fun shareMatch(context: Context) {
        // Does nothing until a UI has loaded; the shared text is the two team names joined by " -
        // ", with the competition name passed alongside.
        val match = contentState.contentData.value ?: return
        ShareHelper.share(MediaInfo("${match.homeTeamName} - ${match.awayTeamName}", null, match.competitionName), context)
    }

    /** The match centre's page view in analytics (DispatchObserver kind 2 tracks it once a screen, as the live audio starts). */
    val pageTracker = PageTracker()

    inner class PageTracker {
        // Each call sends one match_centre event, with the slug under the match key.
        fun trackView() = getKoin().get<AccountService>().trackCustomEvent("match_centre", linkedMapOf<String, Any>("match" to matchSlug))
    }

    /**
     * Returns the session from Koin; its isLoggedIn gates registered audio and playback control.
     */
    fun getPlaybackState(): SessionInfo {
        return playbackStateLazy
    }

    /**
     * With playback allowed, a logged-in user controls the radio: a stopped player reloads the
     * track, a playing one pauses, and a paused one resumes its current track, or does nothing
     * when none is set. A logged-out user is sent to login with isLoginPending set. When playback
     * is not allowed, including before any access answer (null), the video screen opens, muted for
     * logged-out users.
     */
    fun togglePlayback() {
        if (playingState.value == true) {
            if (getPlaybackState().isLoggedIn()) {
                if (mediaController.player.isStopped()) {
                    mediaController.reloadTrack()
                } else {
                    val player = mediaController.player
                    if (player.isPlaying()) {
                        player.pause()
                    } else {
                        val track = player.getCurrentTrack().value
                        if (track != null) {
                            player.play(track)
                        }
                    }
                }
            } else {
                isLoginPending = true
                navigator.openLogin()
            }
        } else {
            val mute = !getPlaybackState().isLoggedIn()
            val data = mediaMetadata.value
            navigator.showVideo(data?.liveAudioVideoSlug ?: "", mute, false)
        }
    }

    /**
     * Stops the refresh trigger and disposes of the last access check.
     */
    override fun onCleared() {
        super.onCleared()
        refreshTimer.cancel()
        subscription?.dispose()
    }

    companion object {
        @JvmStatic
        fun toMatchCard(shot: SoccerMatchPenaltyShotEntity): ShotResult {
            // Only SCORED counts as scored, and every other outcome gives false; the card keeps
            // the team's penalty number.
            return ShotResult(shot.teamPenaltyNumber, shot.outcome == PenaltyOutcome.SCORED)
        }
    }
}
