/*
 * Derives the pager tabs and a title from the shared match detail view model.
 */
package app.selvino

import androidx.lifecycle.MutableLiveData
import app.home.base.BaseViewModel2
import match.detail.MatchDetailViewModel
import app.tabs.TabConfig
import helpers.ArgsHelper

class PeltaVioViewModel(val peltaVioViewModel: MatchDetailViewModel) : BaseViewModel2() {

    val tabs = MutableLiveData<List<TabConfig>>()

    init {
        // Set once at construction: a cup season gets only RESULTS, while any other season, or
        // none, gets STANDINGS then RESULTS.
        tabs.setValue(if (peltaVioViewModel.selectedSeason?.isCup == true) {
            listOf(TabConfig(TabConfig.TabType.RESULTS))
        } else listOf(TabConfig(TabConfig.TabType.STANDINGS), TabConfig(TabConfig.TabType.RESULTS)))
    }

    fun buildTitle(): String = ArgsHelper.join(peltaVioViewModel.matchLiveData.value?.homeTeam?.name, " - ", peltaVioViewModel.matchLiveData.value?.awayTeam?.name)
}
