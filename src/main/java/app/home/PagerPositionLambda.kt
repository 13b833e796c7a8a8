/*
 * Moves a ViewPager2 to the page whose pageId equals the given id, smooth-scrolling only when
 * fragment.isViewLaidOut() is true.
 */
package app.home

import androidx.viewpager2.widget.ViewPager2
import app.home4.HomePageInfo
import com.jalleria.home.HomeFragment

class PagerPositionLambda(val pages: List<HomePageInfo>, val pager: ViewPager2,
                          private val fragment: HomeFragment) : (Long?) -> Unit {

    override fun invoke(p1: Long?) {
        // indexOfFirst yields -1 when no page has that id.
        val targetPagePosition = pages.indexOfFirst { it.pageId == p1 }
        pager.setCurrentItem(targetPagePosition, fragment.isViewLaidOut())
    }
}
