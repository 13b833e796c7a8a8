package matchcentre

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.peltavio.PeltaVioFragment
import match.detail.MatchDetailViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.FromStart.until
import tabs.MatchTabItem
import ui.contract.ContentView

/**
 * The match centre on the app's container (ContentKoin): [load] opens a match's MatchDetailViewModel as the screen
 * does, [openTab] the screen itself on one of its tabs.
 */
object MatchCentreKoin {
    object Navigator : ContentView {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun showVideo(videoId: String, autoPlay: Boolean, live: Boolean) {}
        override fun dismiss() {}
        override fun showError(message: String) {}
        override fun showArticle(id: String, title: String, url: String, type: String) {}
        override fun openLogin() {}
    }

    /** The match centre's model of [slug] for the club's [team], once it has loaded (or failed). */
    fun load(slug: String, team: String = "ctst-jal"): MatchDetailViewModel {
        val viewModel = MatchDetailViewModel(slug, team, RadioLanguageViewModel(), false, Navigator)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.getState().contentData.value == null && viewModel.getState().errorContent.value == null &&
            System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel
    }

    /**
     * The match centre screen (PeltaVioFragment in the home flow, as MainNavigator.openPeltaVio opens it) on the club's
     * match [slug], started on [tab]: that tab's page, once the screen's pager holds it.
     */
    fun <T : Fragment> openTab(slug: String, tab: MatchTabItem.MatchTabType, page: Class<T>): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        val graph = flow.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.peltaVioFragment) }
        flow.navController.setGraph(graph, PeltaVioFragment.ArgsBuilder.newArguments("ctst-jal", slug, tab, false))
        val screen = until { flow.childFragmentManager.primaryNavigationFragment as? PeltaVioFragment }
        return until { screen.childFragmentManager.fragments.firstNotNullOfOrNull { it.takeIf(page::isInstance)?.let(page::cast) } }
    }
}
