package app.errors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The teams screen's stats panel: whether a team's stats are loading, and whether there are any to show. */
class LoadStatsViewModel : ViewModel() {
    val isLoading = MutableLiveData(false)
    /** The stats layer's name for [isLoading]. */
    val loading get() = isLoading
    val statsVisible = MutableLiveData(true)
}
