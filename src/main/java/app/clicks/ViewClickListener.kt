/*
 * Maps a View click to a per-screen action chosen by type. The untyped target is cast to the class
 * that branch expects, and the action runs in that object's scope. A mismatched target makes the
 * cast throw ClassCastException, so callers must pair each type with the right object.
 */
package app.clicks

import android.view.View
import app.calendar.view.DayView
import app.calendar.view.WeekView
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFragment
import app.gallery.adapter.GalleryTripleImageLeftItem
import navigation.NavigationHost
import navigation.Navigator
import helpers.ArgsHelper
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.standings.StandingsContainerFragment
import com.jalleria.home.settings.SettingsFragment
import app.matches2.VideoDetailsFragment
import com.jalleria.home.MainFragment
import com.jalleria.videos.list.VideosListFragment
import com.jalleria.R

/**
 * Click listener shared by several screens; [type] selects the action run on [target].
 */
class ViewClickListener(val target: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Types 3, 7, 8 and 9, negatives and numbers above 11 reach the else branch, which
        // requires a WeekView target and a clicked DayView.
        when (type) {
            1 -> (target as GalleryTripleImageLeftItem).run {
                // The row's first photo.
                g.updateSelectedIndex(item.first)
            }
            // Opens the Instagram URL from string resources through the fragment's linkOpener;
            // type 4 does the same from SettingsFragment.
            2 -> (target as MainFragment).run { linkOpener.open(resourceProvider.getString(R.string.social_instagram_url)) }
            4 -> (target as SettingsFragment).run { linkOpener.open(resourceProvider.getString(R.string.social_instagram_url)) }
            5 -> (target as NotificationsFragment).run { settings.openSettings(resourceProvider.getString(R.string.social_tiktok_url)) }
            6 -> (target as InAppPurchaseFragment).run { setupCheckout() }
            10 -> (target as VideoDetailsFragment).run {
                val viewModel = dataViewModel
                // Nothing happens until the video LiveData holds a value.
                val details = viewModel.videoLiveData.value
                if (details != null) {
                    val video = details.entity
                    // Sends the inverted flag, so a favorite video becomes non-favorite and the
                    // reverse.
                    viewModel.onChanged(video, video.isFavorite.not())
                }
            }
            11 -> (target as VideosListFragment).run { viewModel.playerControl.pause() }
            // Sharing needs a loaded album; without one the click does nothing.
            0 -> (target as GalleryDetailsFragment).run {
                if (viewModel.album != null) {
                    shareViewModel.share(viewModel.album!!)
                }
            }
            else -> (target as WeekView).run {
                (v as DayView).date?.let { onDateSelectedListener.invoke(it, weekNumber) }
            }
        }
    }
}
