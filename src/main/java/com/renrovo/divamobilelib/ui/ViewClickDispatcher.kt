/*
 * Routes a click to one of several screen actions, chosen by the integer kind given at
 * construction and applied to target. Each branch casts target to the type its kind expects, so a
 * mismatched pair throws ClassCastException on click, and a kind with no branch ignores the click.
 */
package com.renrovo.divamobilelib.ui

import android.view.View
import app.auth.AuthBaseFragment
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.news.view.AlbumHeaderView
import com.jalleria.home.settings.notifications.OnBoardingNotificationsFragment
import com.jalleria.home.video.views.VideosHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment
import app.gallery.adapter.GalleryDoubleImageItem
import app.ui.fragments.LiveAudioFragment
import app.logging3.CrashlyticsLog
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import app.ui.carousel.ItemCarouselView
import com.jalleria.coremedia.corevideo.views.VideoListView
import weldarex.VideoDetailsItemFragment
import com.renrovo.divamobilelib.R

/** Click listener shared by several views; [kind] selects which handler runs on [target]. */
class ViewClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            7 -> {
                val videoListView = target as VideoListView
                val item = videoListView.item
                // Nothing is reported unless both the item and its entity are non-null, and a null
                // listener is skipped by the safe call.
                if (item != null) {
                    val entity = item.entity
                    if (entity != null) {
                        videoListView.newsClickListener?.onStopped(entity)
                    }
                }
            }
            11 -> {
                val fragment = target as NotificationsFragment
                // Looks up the string resource through the fragment's resource provider and hands
                // that text to settings.open.
                fragment.settings.open(fragment.resourceProvider.getString(R.string.social_twitter_url))
            }
            12 -> (target as OnBoardingNotificationsFragment).dismiss()
            15 -> (target as OnboardingFragment).closeOnboarding()
            17 -> (target as PlayerDetailsFragment).viewModel.navigator.back()
            // If the fragment has no activity at click time, the safe call leaves the click
            // without effect.
            18 -> (target as VideoDetailsItemFragment).activity?.finish()
            // Only this branch passes the clicked view v along with the target.
            4 -> EasterEggView.onTapView(target as EasterEggView, v)
        }
    }
}
