/*
 * Builds a HomeCalendarViewModel whatever class is asked for, from a Koin StatsComponent, a
 * SectionPresenter for this tab and the activity-scoped RadioLanguageViewModel.
 */
package app.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home2.SectionPresenter
import app.navigation4.BaseContentView as FlowComponent
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import app.stats.StatsComponent
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.calendar.HomeCalendarViewModel
import org.koin.android.ext.android.get

class CalendarViewModelFactory(
    private val fragment: CalendarFragment2
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val hostFragment: Fragment = NavHostLookup.navHostFragment(fragment)
        // The component is attached to the FlowViewModel kept in the nav host fragment's store
        // before it goes into the view model, so it shares that FlowViewModel with anything else
        // asking that host's store.
        val component = fragment.get<StatsComponent>()
        (component as FlowComponent).attach(ViewModelProvider(hostFragment).get(FlowViewModel::class.java))
        // tab_id is the key TabIdArgument writes; requireArguments throws when the fragment has no
        // arguments.
        @Suppress("UNCHECKED_CAST")
        return HomeCalendarViewModel(
            component,
            SectionPresenter(fragment.homeViewModel, fragment.requireArguments().getLong("tab_id")),
            ViewModelProvider(fragment.requireActivity()).get(RadioLanguageViewModel::class.java),
            fragment.homeViewModel
        ) as T

    }
}
