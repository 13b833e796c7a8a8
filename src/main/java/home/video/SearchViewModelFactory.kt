/*
 * Builds a SearchViewModel from the fragment-scoped ShareViewModel, whatever modelClass is asked
 * for.
 */
package home.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.newsui.SearchViewModel
import app.share.ShareViewModel

class SearchViewModelFactory(private val fragment: HomeVideoFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val t = SearchViewModel(
            ViewModelProvider(fragment).get(ShareViewModel::class.java)
        ) as T
        return t
    }
}
