package app.peltavio.stats

import app.dispatch3.DispatchingObserver
import app.home.base.BaseViewModel
import match.detail.MatchDetailViewModel
import items.ListItem
import translation.model.Vocabulary

class PeltaVioStatsViewModel(private val peltaVioViewModel: MatchDetailViewModel) :
    BaseViewModel<List<ListItem<*>>>() {

    /**
     * The scope is taken at construction; Vocabulary resolves on first access.
     */
    private val vocabulary: Vocabulary by org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy<Vocabulary> { scope.get(Vocabulary::class, null, null) }
    }

    private val peltaVioObserver = DispatchingObserver(this, 4)

    override fun createEmptyState(enabled: Boolean) = null

    override fun setLoading(value: Boolean) {
        // LoadingState is set only when loading ends; the flag always goes on to the match model.
        if (!value) LoadingState.state.k(true)
        peltaVioViewModel.setActive(value)
    }

    fun getStatsViewModel(): Vocabulary {
        return vocabulary
    }

    init {
        // Reset before observing, so the first update starts from a fresh state.
        LoadingState.reset()
        peltaVioViewModel.matchLiveData.f(peltaVioObserver)
    }

    /**
     * Removes the observer added in init, so the match data stops reaching this model.
     */
    override fun z() {
        super.z()
        peltaVioViewModel.matchLiveData.j(peltaVioObserver)
    }
}
