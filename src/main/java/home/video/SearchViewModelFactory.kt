package home.video

import androidx.lifecycle.ViewModel as K_2
import androidx.lifecycle.ViewModelProvider as O_2
import app.newsui.SearchViewModel
import app.share.ShareViewModel

class SearchViewModelFactory(private val fragment: HomeVideoFragment) : O_2.Factory {
    /**
     * Ignores modelClass and always builds a SearchViewModel. The cast is unchecked.
     */
    override fun <T : K_2> create(modelClass: Class<T>): T {
        val t = SearchViewModel(
            O_2(fragment).get(ShareViewModel::class.java)
        ) as T
        return t
    }
}
