/*
 * Creates a SearchViewModel for any requested class, giving it the ShareViewModel scoped to the
 * fragment passed in; since CalendarFragment2 asks through the activity store, the first
 * fragment's ShareViewModel is the one kept.
 */
package app.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.newsui.SearchViewModel
import app.share.ShareViewModel

class TeamViewModelFactory(
    private val fragment: CalendarFragment2
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchViewModel(ViewModelProvider(fragment).get(ShareViewModel::class.java)) as T
    }
}
