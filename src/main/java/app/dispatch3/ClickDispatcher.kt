/*
 * Routes view clicks to an action chosen by the kind given at construction, casting target to the
 * class that kind expects; any kind outside 0 to 11 treats target as a PlayerListView. The actions
 * open external links and the Play Store page, navigate through a StatsComponent, toggle purchase
 * options, share a news item and dismiss screens. Navigation kinds get the StatsComponent from
 * Koin and attach it to the nav host's FlowViewModel before opening a screen.
 */
package app.dispatch3

import com.jalleria.teams.TeamsFragment
import android.view.View
import helpers.ArgsHelper
import app.databinding.InAppPurchaseBinding
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import app.gallery.adapter.GalleryTripleImageRightItem
import app.navigation4.BaseContentView
import app.telemetry.CalendarSettings
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import app.newsui.SearchFragment
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.club.MainClubActivity
import com.jalleria.inapppurchase.InAppPurchaseFragment
import com.jalleria.teams.views.PlayerListView
import app.newsdetails.NewsDetailsFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment as HandlePaywallAccessFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.HomeFragment
import com.jalleria.home.calendar.views.CalendarMatchHeaderView
import org.koin.android.ext.android.getKoin
import com.jalleria.R

class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as MainClubActivity
                (activity.getKoin().get(CalendarSettings::class, null, null) as CalendarSettings).openWith(ShareHelper.getPlayStoreUrl(activity), null, null)
            }

            1 -> {
                val itemView = target as GalleryTripleImageRightItem
                val item = itemView.item
                // Only a non-null, non-empty second element of the item is passed on as the
                // selected URL; otherwise the click is ignored.
                if (!item.second.isNullOrEmpty()) {
                    val url = item.second!!
                    itemView.g.updateSelectedIndex(url)
                }
            }

            2 -> {
                val fragment = target as HomeFragment
                val navFragment = NavHostLookup.navHostFragment(fragment)
                val contentView = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                // The component is attached to the nav host's FlowViewModel before openHome, and
                // kind 10 does the same before openSearchPage.
                contentView.attach(ArgsHelper.find(navFragment, FlowViewModel::class.java) as FlowViewModel)
                (contentView as StatsComponent).openHome()
            }
            3 -> {
                val fragment = target as MainFragment
                val url = fragment.getString(R.string.social_twitch_url)
                fragment.linkOpener.openExternal(url)
            }
            4 -> {
                val headerView = target as CalendarMatchHeaderView
                val onArrowClick = headerView.arrowClickListener
                // The arrow listener is optional, so a header with none set ignores the click.
                if (onArrowClick != null) {
                    onArrowClick.onArrowClick()
                }
            }
            5 -> {
                val fragment = target as SettingsFragment
                // Kinds 3 and 5 both open the Twitch link externally, one through the fragment's
                // link opener and the other through its calendarSettings.
                val url = fragment.resourceProvider.getString(R.string.social_twitch_url)
                fragment.calendarSettings.openExternal(url)
            }



            6 -> {
                val fragment = target as NotificationsFragment
                fragment.dismiss()
            }
            7 -> {
                val fragment = target as InAppPurchaseFragment
                val binding = fragment.binding!! as InAppPurchaseBinding
                // Flips the primary option, then sets the secondary to the opposite of the new
                // primary, so exactly one stays checked. For example, a checked primary becomes
                // unchecked and the secondary becomes checked.
                binding.primaryOption.isChecked = !(fragment.binding!! as InAppPurchaseBinding).primaryOption.isChecked
                val binding2 = fragment.binding!! as InAppPurchaseBinding
                binding2.secondaryOption.isChecked = !(fragment.binding!! as InAppPurchaseBinding).primaryOption.isChecked
            }

            8 -> {
                val fragment = target as NewsDetailsFragment
                // Shares only when a URL is pending. The title may be null, and the tag falls back
                // to an empty string when the header has no tags.
                if (fragment.pendingUrl.length > 0) {
                    val title = fragment.viewModel.headerData.value?.title
                    val tag = fragment.viewModel.headerData.value?.tags?.getOrNull(0)?.title ?: ""
                    val mediaInfo = MediaInfo(
                        title,
                        tag,
                        fragment.pendingUrl
                    )
                    val fragmentActivity = fragment.requireActivity()
                    ShareHelper.share(mediaInfo, fragmentActivity)
                }
            }
            9 -> {
                HandlePaywallAccessFragment.handleDismiss(target as HandlePaywallAccessFragment)
            }

            10 -> {
                val fragment = target as SearchFragment
                val navFragment = NavHostLookup.navHostFragment(fragment)
                val contentView = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                contentView.attach(ArgsHelper.find(navFragment, FlowViewModel::class.java) as FlowViewModel)
                (contentView as StatsComponent).openSearchPage()
            }
            11 -> {
                val fragment = target as TeamsFragment
                fragment.dataViewModel.refresh()
            }

            else -> {
                (target as PlayerListView).onSocialClick()
            }
        }
    }
}
