/*
 * Each instance casts its target and the new value to the types its kind implies; a mismatched
 * pairing fails with ClassCastException, and a kind with no branch does nothing.
 */
package app.home2

import androidx.lifecycle.Observer
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import app.home.base.ListState
import app.home4.HomePageInfo
import app.news3.HomeNewsFragment
import app.sections.state.LoadedListState
import com.jalleria.videos.list.VideosListFragment

// Shared observer; kind selects which target handles the change.
class ObserverDispatcher : Observer<Any?> {
    private val kind : Int
    private val target : Any

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val presenter = target as SectionPresenter
                val pages = value as List<HomePageInfo>?
                if (pages != null && presenter.indexOfSection() >= 0 && presenter.indexOfSection() < pages.size) {
                    presenter.sectionItems.onNext(pages[presenter.indexOfSection()])
                }
            }
            1 -> {
                // Shares the emitted media using the fragment's context; requireContext throws if
                // the fragment is detached.
                val fragment = target as HomeNewsFragment
                val mediaInfo = value as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireContext())
            }
            // The videos list's app bar: pull-to-refresh only while it is fully expanded (offset 0)
            4 -> (target as VideosListFragment).refreshContent().isEnabled = (value as ListState).offset == 0
        }
    }

    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
