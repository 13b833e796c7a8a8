/*
 * Gives the home ViewPager2 one fragment per entry of pages, picking the fragment class from the
 * entry's landing type and passing its page id in the arguments under "tab_id". Callers replace
 * pages and then call refresh; because item ids are page ids, FragmentStateAdapter keeps a tab's
 * fragment across a refresh while the same page id is still listed.
 */
package com.jalleria.home

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.calendar.CalendarFragment2
import app.home4.HomePageInfo
import app.news3.HomeNewsFragment
import app.section.LandingType
import home.video.HomeVideoFragment
import wb.PromoFragment

/** The home pager's pages: one tab a landing section, chosen by its type; each tab reads its page id ("tab_id"). */
class HomePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    var pages: List<HomePageInfo> = emptyList()

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = pages.size

    /**
     * Stable ids must agree with containsItem; with the default position-based ids, reordered
     * pages would reuse the wrong fragment.
     */
    override fun getItemId(position: Int) = pages[position].pageId

    /**
     * A false result for an old id makes the adapter drop that fragment and its saved state.
     */
    override fun containsItem(itemId: Long) = pages.any { it.pageId == itemId }

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        // The when has no else branch, so a new landing type needs its own branch here for this to
        // compile.
        val tab = when (page.landingInfo.landingType) {
            LandingType.NEWS -> HomeNewsFragment()
            LandingType.VIDEOS -> HomeVideoFragment()
            LandingType.CALENDAR -> CalendarFragment2()
            LandingType.PROMO -> PromoFragment()
        }
        return tab.apply { arguments = bundleOf("tab_id" to page.pageId) }
    }
}
