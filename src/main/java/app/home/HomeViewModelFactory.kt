package app.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.jalleria.home.HomeFragment
import helpers.ArgsHelper
import app.stats.StatsComponent

class HomeViewModelFactory(application: Application, private val f: HomeFragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parent = J_2.g(f)
        val viewModel: BaseContentView = C_2.i(f).get(StatsComponent::class, null, null)
        // Set before HomeViewModel is built. The cast throws if the lookup gives null or another
        // type.
        viewModel.attach(ArgsHelper.get(parent, FlowViewModel::class.java) as FlowViewModel)
        // modelClass is never checked; the result is always a HomeViewModel cast to T.
        return HomeViewModel(
            viewModel as StatsComponent,
            ViewModelProvider(f.requireActivity())[RadioLanguageViewModel::class.java]
        ) as T
    }
}
