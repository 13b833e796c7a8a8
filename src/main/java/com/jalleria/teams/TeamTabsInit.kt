/*
 * Rebuilds the fragment's roles pager for a new list of role tabs. It stores the new mediator and
 * page callback back in the fragment, so the next call can detach them first.
 */
package com.jalleria.teams

import app.errors.TeamsTabsAdapter
import com.google.android.material.tabs.TabLayoutMediator

class TeamTabsInit(private val fragment: TeamsFragment) : (List<TeamsTabType>) -> Unit {

    override fun invoke(tabsType: List<TeamsTabType>) {
        with(fragment) {
            // Five pages on each side stay bound, so a list with one tab per RoleType keeps all
            // pages alive.
            binding.pager.offscreenPageLimit = 5
            rolesMediator?.detach()
            rolesPageCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
            binding.pager.adapter = TeamsTabsAdapter(tabsType, this@with, childFragmentManager, viewLifecycleOwner.lifecycle)
            rolesMediator = TabLayoutMediator(binding.rolesTabLayout, binding.pager) { tab, position ->
                tab.text = tabsType[position].type.name
            }.also { it.attach() }
            rolesPageCallback = TeamTabPageCallback(this, tabsType)
                .also { binding.pager.registerOnPageChangeCallback(it) }
        }
    }
}
