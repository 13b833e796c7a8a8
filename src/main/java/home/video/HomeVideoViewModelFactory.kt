/*
 * Builds the HomeVideoViewModel for HomeVideoFragment, whatever modelClass is asked for. It takes
 * a StatsComponent from Koin and attaches it to the FlowViewModel found through the nav host. It
 * then combines that component with the fragment-scoped ShareViewModel and a SectionPresenter.
 */
package home.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.video.HomeVideoViewModel
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.home2.SectionPresenter
import helpers.ArgsHelper
import app.share.ShareViewModel
import app.stats.StatsComponent
import org.koin.android.ext.android.getKoin

class HomeVideoViewModelFactory(private val fragment: HomeVideoFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val host = NavHostLookup.navHostFragment(fragment)
        // The object is requested as StatsComponent but attached as BaseContentView, then cast
        // back at the next step.
        val contentView = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
        contentView.attach(ArgsHelper.find(host, FlowViewModel::class.java) as FlowViewModel)
        val s = contentView as StatsComponent
        // requireArguments() throws without arguments; a missing "tab_id" gives Bundle's default
        // of 0.
        return HomeVideoViewModel(
            s,
            ViewModelProvider(fragment).get(ShareViewModel::class.java),
            SectionPresenter(
                fragment.homeViewModel,
                fragment.requireArguments().getLong("tab_id")
            ),
        ) as T
    }
}
