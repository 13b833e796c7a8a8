/*
 * Holds the LiveData for the lineup screen and observes the match detail view model's match
 * content from creation until onCleared. The fragment builds its tracking route from the two match
 * ids.
 */
package app.lineup

import androidx.lifecycle.MutableLiveData
import app.clicks.SwitchObserver
import org.koin.core.context.GlobalContext
import app.home.base.BaseViewModel2
import app.icons.LabeledFlag
import app.icons.LineupsTeam
import app.lineup2.LineupMapper
import match.detail.MatchDetailViewModel

class LineupViewModel(val peltaVioViewModel: MatchDetailViewModel) : BaseViewModel2() {

    private val scope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
    /**
     * Resolved from the Koin root scope only when value is first read.
     */
    val lineupMapper = lazy { scope.get<LineupMapper>(LineupMapper::class, null, null) }
    
    val tabIndex = MutableLiveData(0)
    val homeStats = MutableLiveData<LineupsTeam>()
    val awayStats = MutableLiveData<LineupsTeam>()
    val lineups = MutableLiveData<List<LabeledFlag>>()
    val pageOffset = MutableLiveData<Float>()
    
    /**
     * Nullable; while unset, the fragment's route shows "null" in its place.
     */
    var matchIdLeft: String? = null
    var matchIdRight: String? = null

    private val matchObserver = SwitchObserver(this, 3)

    init {
        // observeForever is not tied to any lifecycle. Without the removal in onCleared,
        // peltaVioViewModel would keep this model and its observer alive.
        peltaVioViewModel.matchWithContent.observeForever(matchObserver)
    }

    override fun onCleared() {
        peltaVioViewModel.matchWithContent.removeObserver(matchObserver)
    }
}
