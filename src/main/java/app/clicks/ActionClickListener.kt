/*
 * Routes one View click to one of several screen actions. The integer type given at construction
 * picks the branch, and the untyped target is cast to the class that branch expects. Each branch
 * runs inside the cast object's scope, so it reads that object's own members, such as
 * resourceProvider, linkOpener or item. A target of another class makes the cast throw
 * ClassCastException on click, so each caller must pass a matching type and target.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.auth.AuthBaseFragment
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.home.video.views.VideosHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFragment
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment
import app.databinding.SpinnerBaseBinding
import app.gallery.adapter.GalleryDoubleImageItem
import gallery.GalleryNavigation
import navigation.NavigationHost
import navigation.Navigator
import databinding.FragmentOnboardingBinding
import helpers.ArgsHelper
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.MainFragment
import com.jalleria.R

/**
 * Click listener shared by several screens; [type] selects the action run on [target].
 */
class ActionClickListener(val target: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Types 0, 3 and 10, negatives and any number above 11 fall to the else branch, which
        // expects a SmartHighlightsFragment and finishes its activity.
        when (type) {
            1 -> (target as GalleryDoubleImageItem).run {
                // A null or empty second value is skipped, so the non-null assertion on the next
                // line only runs when there is content.
                if (item.second.isNullOrEmpty().not()) {
                    g.updateSelectedIndex(item.second!!)
                }
            }
            2 -> (target as MainFragment).run {
                val pageId = resourceProvider.getString(R.string.social_facebook_page_id)
                val pageUrl = resourceProvider.getString(R.string.social_facebook_url)
                try {
                    // Fails when the Facebook app is not installed, falling back to the web page
                    context?.packageManager?.getPackageInfo("com.facebook.katana", 0)
                    // Builds the app deep link by appending the page id. An exception thrown by
                    // startActivity is caught by the same block, so that case also ends in opening
                    // the web URL.
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + pageId)))
                } catch (e: Exception) {
                    linkOpener.open(pageUrl)
                }
            }
            // Same Facebook flow as type 2, using the settings screen's own resourceProvider and
            // linkOpener.
            4 -> (target as SettingsFragment).run {
                val pageId = resourceProvider.getString(R.string.social_facebook_page_id)
                val pageUrl = resourceProvider.getString(R.string.social_facebook_url)
                try {
                    // Fails when the Facebook app is not installed, falling back to the web page
                    context?.packageManager?.getPackageInfo("com.facebook.katana", 0)
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + pageId)))
                } catch (e: Exception) {
                    linkOpener.open(pageUrl)
                }
            }
            5 -> (target as SpinnerBaseBinding).run {
                spinner.performClick()
            }
            6 -> (target as NotificationsFragment).run {
                settings.openSettings(resourceProvider.getString(R.string.social_twitch_url))
            }
            7 -> (target as VideosHeaderView).run {
                item?.let { newsClickListener?.onStopped(it.video.entity) }
            }
            8 -> (target as InAppPurchaseFragment).run {
                activity?.finish()
            }
            // Moves the onboarding pager one page forward, for example from page 2 to page 3.
            9 -> (target as FragmentOnboardingBinding).run {
                pager.setCurrentItem(pager.currentItem + 1)
            }
            // Collapses the sheet without dismissing the dialog.
            11 -> (target as BottomSheetDialog).run {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> (target as SmartHighlightsFragment).run { activity?.finish() }
        }
    }
}
