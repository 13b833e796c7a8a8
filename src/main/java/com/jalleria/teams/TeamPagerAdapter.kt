/*
 * Backs the stats pager with one StatsListFragment per stats tab. Each fragment gets the tab's
 * type, the team and the season id in its arguments bundle.
 */
package com.jalleria.teams

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stats2.StatsListFragment
import app.teams.TeamItem

class TeamPagerAdapter(private val tabs: List<StatsTabType>,
                       private val team: TeamItem,
                       private val seasonId: String,
                       fragmentManager: FragmentManager,
                       lifecycle: Lifecycle)
    : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        val fragment = StatsListFragment()
        val bundle = Bundle()
        // A fresh fragment is built on each call, and FragmentStateAdapter may rebuild a page it
        // dropped, so the arguments alone must be enough to restore the page.
        bundle.putSerializable("TAB_TYPE", tabs[position])
        bundle.putSerializable("TEAM", team)
        bundle.putString("SEASON_ID", seasonId)
        fragment.arguments = bundle
        return fragment
    }
}
