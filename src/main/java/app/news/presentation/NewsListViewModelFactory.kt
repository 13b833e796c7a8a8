/*
 * Builds a NewsListViewModel for a NewsListFragment, whatever class is requested. Before being
 * passed on, the fragment's PlayerControl is attached to the FlowViewModel found from the
 * enclosing nav host. The model also gets a fragment-scoped ShareViewModel, the fragment's screen
 * type and its newsListMapper.
 */
package app.news.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.control.PlayerControl
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import helpers.ArgsHelper as FragmentLookup
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.news.list.NewsListFragment
import org.koin.android.ext.android.get

class NewsListViewModelFactory(
    private val fragment: NewsListFragment,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parent = NavHostLookup.navHostFragment(fragment)
        // The navigator is bound to the flow of the enclosing parent before use.
        val flowControl = fragment.get<PlayerControl>()
        flowControl.attach(FragmentLookup.find(parent, FlowViewModel::class.java) as FlowViewModel)

        val viewModel = ViewModelProvider(fragment).get(ShareViewModel::class.java)

        return NewsListViewModel(
            flowControl, viewModel, fragment.screenType,
            fragment.newsListMapper
        ) as T
    }
}
