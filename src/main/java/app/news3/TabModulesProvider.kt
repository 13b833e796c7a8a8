/*
 * Produces the Koin parameters for a news tab. It resolves a StatsComponent view and attaches it
 * to the FlowViewModel found from the nav host fragment. It then pairs that view with a
 * SectionPresenter for the tab.
 */
package app.news3

import helpers.ArgsHelper
import org.koin.core.parameter.DefinitionParameters
import app.home2.SectionPresenter
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import com.google.android.gms.internal.pal.NavHostLookup
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.getKoin

// Builds the parameters handed to the tab's injected modules
class TabModulesProvider(private val fragment: HomeNewsFragment) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        val parentFragment = NavHostLookup.navHostFragment(fragment)
        // The Koin lookup uses no qualifier and no parameters, and the result is cast to
        // BaseContentView.
        val flowViewModel = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
        flowViewModel.attach(ArgsHelper.find(parentFragment, FlowViewModel::class.java) as FlowViewModel)
        // The section id is read from the same "tab_id" key that TabIdArgumentsSetter writes.
        // requireArguments throws when the fragment has no arguments, and a missing key reads as
        // 0.
        return parametersOf(
            flowViewModel,
            SectionPresenter(
                homeViewModel = fragment.homeViewModel,
                sectionId = fragment.requireArguments().getLong("tab_id"),
            ),
        )
    }
}
