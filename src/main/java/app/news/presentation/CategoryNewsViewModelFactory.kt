/*
 * Builds a NewsListViewModel for a CategoryNewsListFragment, whatever class is requested. It first
 * attaches the fragment's PlayerControl to the FlowViewModel found from the enclosing nav host. It
 * then passes a fragment-scoped ShareViewModel, the fragment's screen type and the value of its
 * analyticsLazy as the mapper.
 */
package app.news.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.control.PlayerControl
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import helpers.ArgsHelper as FragmentLookup
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.news.list.CategoryNewsListFragment
import org.koin.android.ext.android.get

class CategoryNewsViewModelFactory(
    private val fragment: CategoryNewsListFragment,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parent = NavHostLookup.navHostFragment(fragment)
        // The navigator is bound to the flow of the enclosing parent before use.
        val flowControl = fragment.get<PlayerControl>()
        flowControl.attach(FragmentLookup.find(parent, FlowViewModel::class.java) as FlowViewModel)

        val viewModel = ViewModelProvider(fragment).get(ShareViewModel::class.java)
        // The unchecked cast holds only when the requested class is NewsListViewModel or one of
        // its supertypes.
        return NewsListViewModel(
            flowControl,
            viewModel,
            fragment.screenType,
            fragment.analyticsLazy.value,
        ) as T
    }
}
