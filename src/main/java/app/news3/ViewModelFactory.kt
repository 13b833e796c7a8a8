/*
 * Ignores the requested class and always builds a SearchViewModel. It passes in a ShareViewModel
 * scoped to the given fragment, then casts the result to T without a check.
 */
package app.news3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.newsui.SearchViewModel
import app.share.ShareViewModel

class ViewModelFactory(private val fragment: HomeNewsFragment) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchViewModel(
            ViewModelProvider(fragment).get(ShareViewModel::class.java),
        )
            as T
}
