/*
 * Builds the HomeViewModel for a HomeFragment. It takes a StatsComponent from Koin, attaches it to
 * the FlowViewModel that ArgsHelper finds from the fragment's nav host parent, and pairs it with
 * the activity-scoped RadioLanguageViewModel.
 */
package app.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.HomeFragment
import helpers.ArgsHelper
import app.stats.StatsComponent
import org.koin.android.ext.android.getKoin

class HomeViewModelFactory(application: Application, private val f: HomeFragment) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is requested, a HomeViewModel is returned, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parent = NavHostLookup.navHostFragment(f)
        val viewModel: BaseContentView = f.getKoin().get(StatsComponent::class, null, null)
        // The cast throws ClassCastException if ArgsHelper.find returns anything other than a
        // FlowViewModel.
        viewModel.attach(ArgsHelper.find(parent, FlowViewModel::class.java) as FlowViewModel)
        return HomeViewModel(
            viewModel as StatsComponent,
            ViewModelProvider(f.requireActivity())[RadioLanguageViewModel::class.java]
        ) as T
    }
}
