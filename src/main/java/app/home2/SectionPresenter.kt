/*
 * Tracks one page of the repository by its id: the observer pushes the page at that id's current
 * position into a BehaviorSubject, which keeps the latest page for subscribers and for the label
 * methods.
 */
package app.home2

import app.home.HomeViewModel
import app.home4.HomePageInfo
import app.navigation3.SectionFormatter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SectionPresenter(val homeViewModel: HomeViewModel, val sectionId: Long) {
    val sectionItems: BehaviorSubject<HomePageInfo> = BehaviorSubject.create()
    val observer = ObserverDispatcher(this, 0)

    init {
        homeViewModel.pageRepository.pages.observeForever(observer)
    }

    fun observeSections(): Observable<HomePageInfo> {
        // distinctUntilChanged() drops only consecutive repeats of the same page.
        return sectionItems.distinctUntilChanged()
    }

    fun getSectionLabel(): String {
        val d= indexOfSection()
        // Combines the position with the latest page's scroll label, which is null until a page
        // has been emitted.
        return ("Section " + SectionFormatter.format(d, sectionItems.value?.landingInfo?.scrollLabel)).toString()
    }

    fun getHeroLabel(): String {
        val d= indexOfSection()
        return ("Hero " + SectionFormatter.format(d, sectionItems.value?.landingInfo?.scrollLabel)).toString()
    }

    /**
     * Linear scan returning the first position whose pageId matches, or -1 for a null list or no
     * match.
     */
    fun indexOfSection(): Int {
        homeViewModel.pageRepository.pages.value.let {
            for (i in (it ?: emptyList()).indices) {
                val item = it!![i]
                if (item.pageId == sectionId) {
                    return i
                }
            }
        }
        return -1
    }

}
