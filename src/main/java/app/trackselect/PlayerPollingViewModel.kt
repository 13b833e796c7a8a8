/*
 * Polls the selected match every 30 seconds and publishes whether it has started and its formatted
 * status text through LiveData. refreshTimer is scheduled once in init and disposed in onCleared.
 * On each tick it reads the current match from the radio view model and fetches that match. The
 * repository and vocabulary come lazily from the Koin root scope, so they are resolved on first
 * use.
 */
package app.trackselect

import androidx.lifecycle.MutableLiveData
import app.activity.DelayedTrigger
import org.koin.core.context.GlobalContext
import app.home.base.BaseViewModel2
import app.match2.formatStatus
import app.radio.RadioLanguageViewModel
import app.network.FetchPolicy as CachePolicy
import app.network.withPolicy as withCachePolicy
import io.reactivex.Observable
import soccer.matches.MatchRepository
import app.matches.entities.Match
import app.matches.entities.MatchState
import translation.model.Vocabulary
import java.util.concurrent.TimeUnit

class PlayerPollingViewModel(
    val sessionId: Int,
    val playerViewModel: RadioLanguageViewModel
) : BaseViewModel2() {
    val apiServiceLazy: Lazy<MatchRepository> = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get<MatchRepository>(MatchRepository::class, null, null) }
    }
    val settingsServiceLazy: Lazy<Vocabulary> = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get<Vocabulary>(Vocabulary::class, null, null) }
    }

    val statusText = MutableLiveData<String>()
    val isLive = MutableLiveData<Boolean>()
    val refreshTimer = DelayedTrigger(TimeUnit.SECONDS.toMillis(30), Observable.just(true)) {
        // With no current match, or one without an optaId, the tick does nothing and the previous
        // values remain.
        val optaMatch = playerViewModel.currentMatch.value?.optaId
        if (optaMatch != null) {
            // The previous request is disposed before a new one is stored, so a slow response
            // cannot overwrite a newer one.
            subscription?.dispose()
            subscription =
                apiServiceLazy.value.getMatch(optaMatch)
                    .withCachePolicy(CachePolicy.ONLY_API)
                    .map(PairSecondMapper)
            .observeBuffered().subscribe(::handleMatchSuccess, IgnoreErrorHandler)
        }
    }

    init {
        refreshTimer.schedule(false)
    }

    override fun onCleared() {
        super.onCleared()
        refreshTimer.dispose()
    }

    private fun handleMatchSuccess(match: Match) {
        // Every status other than PRE_MATCH counts as live.
        isLive.value = match.matchStatus != MatchState.PRE_MATCH

        statusText.value = match.formatStatus(settingsServiceLazy.value, showLive = false)
    }
}
