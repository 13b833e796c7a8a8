package match.detail

import androidx.lifecycle.MutableLiveData
import app.repository.ArticleRepository
import java.util.concurrent.TimeUnit

class MatchDetailViewModel(
    private val matchSlug: String,
    val optaTeamId: String,
    val mediaController: RadioLanguageViewModel,
    private var autoPlay: Boolean,
    val navigator: ContentView
) : BaseViewModel<PeltaVioMatchUI>() {
    /**
     * Keeps the constructor value, because autoPlay is cleared after the first loaded match while
     * the checks that send playbackCommands still need the original flag.
     */
    private val initialAutoPlay = autoPlay
    var isLoginPending = false
    val playbackCommands = SingleLiveEvent<Unit?>()
    val playlistItems = MutableLiveData<Boolean>().apply { value = false }
    val mediaMetadata: MutableLiveData<AudioMatchEntity> = mediaController.audioMatch
    val options = Option.Kind.values().map { Option(it) }
    val matchLiveData = MutableLiveData<Match>()
    val matchWithContent = MutableLiveData<Pair<Match, List<MatchContentItem>>>()
    private val refreshTrigger = PublishSubject.create<Boolean>()
    /**
     * Reloads every 30 seconds (30000 ms) while the trigger is enabled.
     */
    private val refreshTimer = DelayedTrigger(TimeUnit.SECONDS.toMillis(30), refreshTrigger) {
        BaseViewModel.reload(this)
    }
    val tickListener = VisibilityObserver(this, 3)
    val playingState = SingleLiveEvent<Boolean>()
    var competitionData: Team? = null
    var selectedSeason: Competition? = null
    private var subscription: Disposable? = null

    private val playerLazy by lazy {
        getKoin().get<PlayerManager>()
    }
    private val matchDetailUseCaseLazy by lazy {
        getKoin().get<MatchItemMapper>()
    }
    private val playerItemMapperLazy by lazy {
        getKoin().get<GoalFormatter>()
    }
    private val localizationLazy by lazy {
        getKoin().get<ConfigProvider>()
    }
    private val languageSettingsLazy by lazy {
        getKoin().get<ConfigRepository>()
    }
    private val preferencesLazy by lazy {
        getKoin().get<PreferencesStore>()
    }
    private val consentLazy by lazy {
        getKoin().get<ResourceProvider>()
    }
    private val matchCacheLazy by lazy {
        getKoin().get<ArticleRepository>()
    }
    private val contentRepositoryLazy by lazy {
        getKoin().get<LocaleManager>()
    }
    private val matchRepositoryLazy by lazy {
        getKoin().get<TeamApi>()
    }
    private val playbackStateLazy by lazy {
        getKoin().get<SessionInfo>()
    }
    private val competitionRepositoryLazy by lazy {
        getKoin().get<ContentMonitor>()
    }

    init {
        viewState.showLoading()
        load(true)
        // Enabled only after the first load has started, so the first refresh comes at least 30
        // seconds after it.
        refreshTimer.setEnabled(true)
    }

    override fun loadMatch(refresh: Boolean): Disposable {
        val source = observableOf { matchCacheLazy.getMatch(matchSlug) }
            .refreshWith(refreshSignal())
            .map { it.toMatchResponse() }
            .flatMap { matchResponse ->
                matchRepositoryLazy.getLogos(matchResponse.matchDetail.id)
                    .onErrorReturnItem(TeamLogos(emptyList()))
                    .map { logos -> Triple(matchResponse.contents, matchResponse.matchDetail, logos) }
            }
            .map { (contents, matchDetail, logos) ->
                val match = matchDetail.match
                val season = competitionData?.competitions?.firstOrNull {
                    it.competitionId == match.info.competition?.id
                }
                // Null when competitionData is unset or holds no competition with this match's
                // competition id.
                selectedSeason = season
                val matchCompetitionName = match.info.competition?.name
                // When the match has a competition name, the selected season is rebuilt with that
                // name and keeps its ids and active flag.
                if (matchCompetitionName != null) {
                    selectedSeason = season?.let {
                        Competition(it.competitionId, it.seasonId, matchCompetitionName, it.isActive)
                    }
                }
                val matchItem = matchDetailUseCaseLazy.toUi(matchDetail, true, logos, true)
                val timeline = match.timeline
                val homeTeam = match.homeTeam
                val homePlayers = lineupForTeam(homeTeam.id, timeline?.lineups).map {
                    playerItemMapperLazy.format(it, timeline?.incidents)
                }
                val awayTeam = match.awayTeam
                val awayPlayers = lineupForTeam(awayTeam.id, timeline?.lineups).map {
                    playerItemMapperLazy.format(it, timeline?.incidents)
                }
                // Split the penalty shoot-out into home and away shots
                val homeShots = ArrayList<SoccerMatchPenaltyShotEntity>()
                val awayShots = ArrayList<SoccerMatchPenaltyShotEntity>()
                val homeTeamId = homeTeam.id
                // Any shot whose team id is not the home id counts as an away shot. Each list
                // keeps the order of the timeline.
                timeline?.penaltyShots?.map { shot ->
                    val copy = shot.copy()
                    if (shot.teamId == homeTeamId) homeShots.add(copy) else awayShots.add(copy)
                }
                val penalties = PenaltiesUi(
                    homeShots.map { toMatchCard(it) },
                    awayShots.map { toMatchCard(it) }
                )
                val isLive = matchDetail.status.isLive
                val competition = match.info.competition
                val competitionName = competition?.name ?: ""
                val seasonName = competition?.season?.name ?: ""
                val liveAudioEntity = matchDetail.liveAudio
                val liveAudio = LiveAudioUi(
                    liveAudioEntity.id,
                    liveAudioEntity.title,
                    liveAudioEntity,
                    liveAudioEntity.subtitle,
                    liveAudioEntity.thumbnail
                )
                val homeLogo = logos.logoFor(homeTeamId, false)?.urlFor("t_thumb_squared_2x/f_png")
                val awayLogo = logos.logoFor(awayTeam.id, false)?.urlFor("t_thumb_squared_2x/f_png")
                val ui = PeltaVioMatchUI(
                    matchItem,
                    homePlayers,
                    awayPlayers,
                    penalties,
                    matchDetail.image,
                    matchDetail.id,
                    isLive,
                    competitionName,
                    seasonName,
                    liveAudio,
                    homeLogo,
                    awayLogo
                )
                matchLiveData.postValue(match)
                matchWithContent.postValue(Pair(match, contents))
                ui
            }
        return applySchedulers(source)
            .onErrorReturn { error ->
                // While nothing has been loaded yet the error is shown, later the last data is kept
                if (viewState.status.value == ViewState.Status.LOADING) {
                    throw error
                }
                viewState.data.value as PeltaVioMatchUI?
            }
            .subscribeWithState(viewState) { ui ->
                viewState.showContent(ui)
                if (ui != null) {
                    val isLive = ui.isLive
                    if (isLive) {
                        val item = ui.matchItem
                        val slug = item.slug ?: ""
                        val liveAudio = ui.liveAudio
                        val entity = liveAudio.entity
                        val audioMatch = AudioMatchEntity(
                            item.homeTeamName,
                            item.awayTeamName,
                            ui.homeLogo ?: "",
                            ui.awayLogo ?: "",
                            item.kickOff,
                            ui.competitionName,
                            item.venue,
                            slug,
                            liveAudio.id,
                            entity.streamId,
                            entity.access,
                            ui.seasonName,
                            item.id
                        )
                        // The shared audio metadata is replaced only when the player is stopped
                        // and the controller already points at this match's slug.
                        if (mediaController.player().isStopped() && mediaController.currentMatchSlug == slug) {
                            mediaController.audioMatch.value = audioMatch
                        }
                        // What happens next depends on who may listen to the live audio
                        when (entity.access) {
                            AccessType.FREE -> {
                                playingState.postValue(true)
                                if (isLive && mediaController.currentMatchSlug == matchSlug && initialAutoPlay) {
                                    playbackCommands.value = null
                                }
                                // Playback starts only on the first result with autoPlay set, and
                                // only from a stopped or paused player.
                                if ((playerLazy.isStopped() || playerLazy.state().value == PlayerState.STATE_PAUSED) && autoPlay) {
                                    mediaController.play()
                                }
                            }
                            // Registered audio needs a logged-in session. Without one, the live
                            // audio screen opens only when the screen was created with autoplay.
                            AccessType.REGISTERED -> if (!getPlaybackState().isLoggedIn()) {
                                playingState.postValue(false)
                                if (initialAutoPlay) {
                                    // This branch only runs for users who are not logged in, so
                                    // mute is always true here.
                                    val mute = !getPlaybackState().isLoggedIn()
                                    val data = mediaMetadata.value
                                    navigator.openLiveAudio(data?.liveAudioVideoSlug ?: "", mute, true)
                                }
                            } else {
                                playingState.postValue(true)
                                if (isLive && mediaController.currentMatchSlug == matchSlug && initialAutoPlay) {
                                    playbackCommands.value = null
                                }
                            }
                            AccessType.SUBSCRIPTION -> {
                                // A failed access check is treated as no access.
                                subscription = applySingleSchedulers(
                                    competitionRepositoryLazy.checkAccess(liveAudio.id, entity.streamId)
                                ).subscribe({ hasAccess ->
                                    playingState.postValue(hasAccess)
                                    if (hasAccess && ui.isLive && mediaController.currentMatchSlug == matchSlug && initialAutoPlay) {
                                        playbackCommands.value = null
                                    }
                                }, {
                                    playingState.postValue(false)
                                })
                            }
                            else -> {}
                        }
                        // The playlist is flagged only for a live match that the media controller
                        // already has as its current match.
                        if (isLive && mediaController.currentMatchSlug == matchSlug) {
                            playlistItems.value = true
                        }
                    }
                    // Cleared after the first non-null result, so the 30-second refreshes never
                    // call play again even if the user paused.
                    autoPlay = false
                }
            }
    }

    fun getLanguage(): String {
        val config = localizationLazy.getConfig()
        val lang = languageSettingsLazy.settings.language()
        val defaults = languageSettingsLazy.settings.config()
        return config.resolveLanguage(lang, defaults.defaultLang)
    }

    fun getPlaybackState(): SessionInfo {
        return playbackStateLazy
    }

    fun togglePlayback() {
        // Without playback permission the live audio screen opens instead, muted when not logged
        // in.
        if (playingState.value == true) {
            if (getPlaybackState().isLoggedIn()) {
                if (mediaController.player().isStopped()) {
                    mediaController.play()
                } else {
                    val player = mediaController.player()
                    if (player.isPlaying()) {
                        player.pause()
                    } else {
                        // A paused player resumes its current item and does nothing if there is
                        // none.
                        val track = player.currentItem().value
                        if (track != null) {
                            player.play(track)
                        }
                    }
                }
            } else {
                // Marks that playback should resume once the login screen returns.
                isLoginPending = true
                navigator.openLogin()
            }
        } else {
            val mute = !getPlaybackState().isLoggedIn()
            val data = mediaMetadata.value
            navigator.openLiveAudio(data?.liveAudioVideoSlug ?: "", mute, false)
        }
    }

    /**
     * Stops the periodic reload and drops the pending access check, so neither outlives the view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        refreshTimer.cancel()
        subscription?.dispose()
    }

    companion object {
        @JvmStatic
        fun toMatchCard(shot: SoccerMatchPenaltyShotEntity): ShotResult {
            // Every outcome other than SCORED is shown as a miss.
            return ShotResult(shot.teamPenaltyNumber, shot.outcome == PenaltyOutcome.SCORED)
        }
    }
}
