/*
 * On each Unit event, sends the pager to index 1 and sets pageSelection to true.
 */
package app.home

import androidx.viewpager2.widget.ViewPager2
import com.jalleria.home.HomeFragment

class ScrollTopLambda(val pager: ViewPager2, private val fragment: HomeFragment) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        // Index 1 is the second page.
        pager.setCurrentItem(1, fragment.isViewLaidOut())
        fragment.accountProvider.pageSelection.value = true
    }
}
