/*
 * Supplies one standings table page per competition for a ViewPager2. Each page gets the selected
 * team's id and that competition's id. Item ids come from season id hashes, and containsItem uses
 * the same hashes.
 */
package standings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.competitions.Competition
import app.standings2.StandingsContainerModelUi as StandingsContainerModel

class TeamPagerAdapter(
    private val seasons: List<Competition>,
    private val state: StandingsContainerModel,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = seasons.size

    override fun createFragment(position: Int): Fragment {
        val optaTeamId = state.selectedTeam.teamId
        // The position indexes seasons directly, so pages follow the order of the list passed in.
        val seasonId = seasons[position].id
        return StandingsTableFragment.newInstance(optaTeamId, seasonId)
    }


    // Item ids are derived from the season id
    override fun getItemId(position: Int): Long {
        return seasons[position].id.hashCode().toLong()
    }

    /**
     * Uses the same hashing as getItemId. FragmentStateAdapter relies on this match to decide
     * which kept page fragments still belong to a season.
     */
    override fun containsItem(itemId: Long): Boolean {
        return seasons.map { it.id.hashCode().toLong() }.contains(itemId)
    }
}
