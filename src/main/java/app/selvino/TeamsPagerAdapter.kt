package app.selvino

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.TabConfig
import peltavio.results.SeasonIdBundleSetter
import peltavio.results.SeasonResultsFragment
import standings2.SeasonArgs
import standings2.StandingsFragment

/** The match info page's tabs (PeltaVioFragment2): the standings and the results of the match's season. */
class TeamsPagerAdapter(
    private val tabs: List<TabConfig>,
    private val fragment: PeltaVioFragment2,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment {
        // the season is the feed's tournament calendar of the match centre's match
        val seasonId = fragment.peltaVioViewModel.value.matchLiveData.value?.matchInfo?.competition?.tournament?.id.orEmpty()
        return when (tabs[position].type) {
            TabConfig.TabType.STANDINGS -> StandingsFragment().apply { arguments = Bundle().also(SeasonArgs(seasonId)) }
            TabConfig.TabType.RESULTS -> SeasonResultsFragment().apply { arguments = Bundle().also(SeasonIdBundleSetter(seasonId)) }
        }
    }
}
