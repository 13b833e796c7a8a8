package home.video

import androidx.lifecycle.K_2
import androidx.lifecycle.O_2
import app.newsui.SearchViewModel
import app.share.ShareViewModel

class SearchViewModelFactory(private val fragment: HomeVideoFragment) : O_2.b_2 {
    /**
     * Ignores modelClass and always builds a SearchViewModel. The cast is unchecked.
     */
    override fun <T : K_2> a(modelClass: Class<T>): T {
        val t = SearchViewModel(
            O_2(fragment).a(ShareViewModel::class.java)
        ) as T
        return t
    }
}
