/*
 * Runs one of four click actions picked by kind, each casting target to the fragment type that
 * kind expects. Kinds 3 and 5 open the same TikTok URL resource through the fragment's linkOpener.
 * Kind 6 gets a presenter from Koin, attaches it to a host, closes it and then syncs push
 * registration. Kind 7 moves onboarding on, and any other kind does nothing.
 */
package app.scroll.rx

import android.view.View
import app.newsui.SearchFragment
import com.jalleria.onboarding_new.OnBoardingContainerActivity
import com.jalleria.onboarding_new.OnboardingPageFragment
import app.navigation4.BaseContentView as Presenter
import app.navigation4.FlowViewModel as PresenterHost
import app.stats.StatsComponent
import app.presenter.ClosableHost as NotificationsPresenter
import app.ui.fragments.BaseFragment2
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.teams.views.PlayerListView
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.MainFragment
import org.koin.android.ext.android.getKoin
import com.jalleria.R

// Shared click listener; kind selects which action runs on target.
class ClickDispatcher(val target: Any?, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The casts are unchecked and non-nullable, so a null target, or one whose class does not
        // match its kind, throws on click instead of being skipped.
        when (kind) {
            3 -> {
                val fragment = target as MainFragment
                fragment.linkOpener.open(fragment.resourceProvider.getString(R.string.social_tiktok_url))
            }
            5 -> {
                val fragment = target as SettingsFragment
                fragment.linkOpener.open(fragment.resourceProvider.getString(R.string.social_tiktok_url))
            }
            6 -> {
                val fragment = target as NotificationsFragment
                val parent = NavHostLookup.navHostFragment(fragment)
                // The one Koin instance is used as Presenter for attach and then as
                // NotificationsPresenter for close.
                val presenter = fragment.getKoin().get(NotificationsPresenter::class, null, null) as Presenter
                // The host is looked up under the nav host fragment and cast non-nullably, so a
                // missing host throws before close or sync can run.
                presenter.attach(ArgsHelper.find(parent, PresenterHost::class.java) as PresenterHost)
                (presenter as NotificationsPresenter).close()
                // Push registration is synced only after the presenter has been attached and
                // closed.
                fragment.viewModel.pushRegistrar.sync()
            }
            7 -> {
                val fragment = target as OnboardingPageFragment
                // the onboarding pager (the page's parent) moves on to the next page
                (fragment.parentFragment as? OnBoardingContainerActivity)?.goToNextStep()
            }
        }
    }
}
