/*
 * Loads one player's details for a given match and competition and turns the API record into a
 * PlayerInfo, with blank strings standing in for missing fields. The result goes to both
 * uiStateLiveData and contentState. Construction puts contentState into loading at once. load()
 * then fetches on the io scheduler and delivers on the main thread through adaptBiSource, which is
 * why the map step may set LiveData directly. Failures show a translated message only if no
 * content is shown yet, and they stop the swipe-refresh spinner in either case. Link clicks from
 * PlayerClickListener are pushed into single events, and navigateToPlayer fetches again before
 * opening the player.
 */
package app.playerdetails

import androidx.lifecycle.MutableLiveData
import app.competitions.Player
import app.competitions.TeamApi
import app.deeplink2.VideoPlayerControls
import app.liveevent.SingleLiveEvent
import app.home.base.BaseViewModel
import app.home.base.ErrorMessage2
import app.livedata.hasValue
import app.livedata.setLoading
import app.livedata.setValueOrEmpty
import app.navigation.PlayerDetailsPresenter
import app.network.FetchPolicy
import app.repository.requiresOneTimeApiPolicy
import app.search.state.PlayerTitleState
import app.stats2.PlayerClickListener
import app.teams.models.PlayerInfo
import io.reactivex.disposables.Disposable
import translation.model.Vocabulary

class PlayerDetailsViewModel(
        val navigator: PlayerDetailsPresenter,
        private val matchId: String,
        private val competitionId: String
) : BaseViewModel<PlayerInfo>(), PlayerClickListener {

    /**
     * TeamApi is resolved lazily from the Koin root scope on first access, so the lookup runs
     * inside load() rather than at construction.
     */
    private val distributionService: TeamApi by org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(TeamApi::class, null, null) as TeamApi }
    }
    private val apiClient: VideoPlayerControls by org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(VideoPlayerControls::class, null, null) as VideoPlayerControls }
    }
    /**
     * Used only to translate the error message shown when loading fails.
     */
    private val strings : Vocabulary by org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(Vocabulary::class, null, null) as Vocabulary }
    }
    /**
     * Receives the mapped PlayerInfo inside the stream, before contentState gets it in the success
     * callback.
     */
    val uiStateLiveData = MutableLiveData<PlayerInfo>()
    val openLinkEvents = SingleLiveEvent<String>()
    val externalLinkEvents = SingleLiveEvent<String>()

    /**
     * Shows the loading state before any load() call, so the screen never starts out empty.
     */
    init {
        contentState.showLoading()
        setLoadingState(true)
    }

    /**
     * followRedirects is only handed to contentState.setLoading when the subscription starts; the
     * fetch itself does not use it.
     */
    override fun load(followRedirects: Boolean): Disposable {
        return distributionService.loadMatchStats(matchId, competitionId)
            .requiresOneTimeApiPolicy(FetchPolicy.ONLY_API)
            .adaptBiSource()
            .map {
                // The second element is cast to Player; any other type throws inside map, and
                // RxJava routes that throw to the error callback below.
                val player = it.second as Player
                // Each nullable text field falls back to "" so PlayerInfo holds no null strings
                // there. One portraitImage yields two URLs through different formatUrl transforms,
                // and isPlayer is true only when type is exactly "player".
                val info = PlayerInfo(
                    firstName = player.firstName ?: "",
                    lastName = player.lastName ?: "",
                    knownName = player.knownName ?: "",
                    positionName = player.positionName ?: "",
                    portraitImageUrl = player.portraitImage?.formatUrl("t_portrait_mobile") ?: "",
                    faceImageUrl = player.portraitImage?.formatUrl("t_player_face_circle") ?: "",
                    shirtNumber = player.shirtNumber ?: "",
                    nationality = player.nationality ?: "",
                    dateOfBirth = player.dateOfBirth ?: "",
                    isPlayer = player.type == "player",
                    isActive = player.isActive,
                    height = player.height ?: "",
                    birthplace = player.birthplace ?: "",
                    position = player.position,
                    id = player.id,
                    status = player.status ?: "",
                    teamName = player.names?.displayName ?: "",
                    competitionName = player.competitionName ?: "",
                    landscapeImageUrl = player.showcaseImage?.formatUrl("t_showcase_landscape_mobile") ?: "",
                    biography = player.biography
                )
                // Setting value directly is allowed here because adaptBiSource has already moved
                // emissions onto the main thread.
                uiStateLiveData.value = info
                info
            }
            .doOnSubscribe { contentState.setLoading(followRedirects) }
            .subscribe(
                { info ->
                    contentState.setValueOrEmpty(info)
                },
                { e ->
                    val errorMessage = ErrorMessage2(strings.translate("jcom_club_noPlayerDetails").text)
                    // A failed refresh keeps the content already shown; the error only replaces a
                    // screen that has no value yet.
                    if (!contentState.hasValue()) {
                        contentState.showError(errorMessage)
                    }
                    // This runs on every failure, first load or refresh, so the spinner is cleared
                    // either way.
                    contentState.swipeRefreshIsRefreshing.value = false
                }
            )
    }

    /**
     * Fetches with ONLY_API again. The filter drops the result unless its competitionName equals
     * the clicked one, so on a mismatch nothing opens, and errors are swallowed by the empty
     * handler.
     */
    override fun navigateToPlayer(clicked: PlayerInfo) {
        distributionService.loadMatchStats(matchId, competitionId)
            .requiresOneTimeApiPolicy(FetchPolicy.ONLY_API)
            .adaptBiSource()
            .filter {
                (it.second as Player).competitionName == clicked.competitionName
            }
            .map {
                // Navigation is a side effect inside map; the mapped value is discarded.
                navigator.openPlayer(PlayerTitleState(clicked.playerTitle(), it.second as Player))
            }
            .subscribe({ }, { })
    }

    override fun onLinkClicked(link: String) {
        openLinkEvents.value = link

    }

    override fun onExternalLinkClicked(link: String) {
        externalLinkEvents.value = link
    }

    override fun onStatsClicked(url: String, optaId: String, teamId: String) {
        // Not handled on this screen
    }


}

/** Loads on the io threads and hands each value on on the main thread (the map above sets LiveData). */
private fun <T : Any> io.reactivex.Observable<T>.adaptBiSource(): io.reactivex.Observable<T> =
        subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
