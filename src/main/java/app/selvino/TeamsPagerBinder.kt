/*
 * On each tab list, installs a fresh pager adapter and titles every tab from the name at its
 * position; needs the fragment's view to exist.
 */
package app.selvino

import app.tabs.TabConfig

class TeamsPagerBinder(private val fragment: PeltaVioFragment2) : (List<TabConfig>) -> Unit {
    override fun invoke(list: List<TabConfig>) {
        val adapter = TeamsPagerAdapter(list, fragment, fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle)
        fragment.binding.run {
            pager.adapter = adapter
            tabLayout.setupWithPager(pager) { tab, pos -> tab.text = list[pos].name }
        }
    }
}
