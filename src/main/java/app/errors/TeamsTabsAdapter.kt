/*
 * Pages the teams screen with one page per tab type, in the given order, each page a new
 * TeamsListFragment.
 */
package app.errors

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stats2.TeamsListFragment
import com.jalleria.teams.TeamsFragment
import com.jalleria.teams.TeamsTabType

class TeamsTabsAdapter(
    private val tabTypes: List<TeamsTabType>,
    private val fragment: TeamsFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = tabTypes.size

    override fun createFragment(position: Int): Fragment {
        val tabType = tabTypes[position]
        // Read when the page is created, not later; with no current item the name is empty.
        val teamName = fragment.currentItem?.teamName.orEmpty()
        return TeamsListFragment().apply {
            // Arguments are set before the fragment is returned, so it reads TAB_TYPE and
            // TEAM_NAME itself and keeps them when the fragment is recreated.
            arguments = Bundle().apply {
                putSerializable("TAB_TYPE", tabType)
                putString("TEAM_NAME", teamName)
            }
        }
    }
}
