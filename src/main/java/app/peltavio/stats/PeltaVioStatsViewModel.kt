/*
 * Feeds the match stats tab from a shared MatchDetailViewModel. On creation it observes that
 * model's matchLiveData through a DispatchingObserver, and it removes the observer in onCleared.
 * Loading and pull to refresh are delegated to the match model, and the swipe-refresh flags are
 * kept in step with it.
 */
package app.peltavio.stats

import app.dispatch3.DispatchingObserver
import app.home.base.BaseViewModel
import match.detail.MatchDetailViewModel
import app.list.ListItem
import io.reactivex.disposables.Disposable
import translation.model.Vocabulary

class PeltaVioStatsViewModel(private val peltaVioViewModel: MatchDetailViewModel) :
    BaseViewModel<List<ListItem<*>>>() {

    /**
     * The root scope is looked up when the view model is built, but Vocabulary itself is resolved
     * only on first access.
     */
    private val vocabulary: Vocabulary by org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy<Vocabulary> { scope.get(Vocabulary::class, null, null) }
    }

    private val peltaVioObserver = DispatchingObserver(this, 4)

    fun createEmptyState(enabled: Boolean) = null

    /**
     * Finishing a load clears both spinners. Starting one sets only the match model's flag, so
     * passing true leaves this tab's own indicator as it was.
     */
    fun setLoading(value: Boolean) {
        if (!value) contentState.swipeRefreshIsRefreshing.value = false
        peltaVioViewModel.getState().swipeRefreshIsRefreshing.value = value
    }

    /** A pull to refresh reloads the match, whose figures come back through the observer. */
    override fun load(refresh: Boolean): Disposable? {
        peltaVioViewModel.refresh(refresh)
        return null
    }

    /** The tab's rows, as the match observer (DispatchingObserver kind 4) publishes them. */
    val cellsLiveData get() = contentState

    fun getStatsViewModel(): Vocabulary {
        return vocabulary
    }

    init {
        contentState.swipeRefreshIsRefreshing.value = false
        // observeForever has no lifecycle owner, so the removal in onCleared is what stops the
        // match model from holding this view model alive.
        peltaVioViewModel.matchLiveData.observeForever(peltaVioObserver)
    }

    override fun onCleared() {
        super.onCleared()
        peltaVioViewModel.matchLiveData.removeObserver(peltaVioObserver)
    }
}
