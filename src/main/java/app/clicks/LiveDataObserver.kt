package app.clicks

import android.view.View
import androidx.lifecycle.Observer
import app.home.base.ErrorMessage
import app.auth2.NavigationEvent
import app.category.StoryUrlEntity
import app.databinding.MenuBinding
import app.databinding2.NewsDetailBinding
import app.databinding2.StoryBinding
import app.databinding3.GalleryDetailsBinding
import app.home.base.ListState
import app.livematch.LiveMatchFragment
import match.detail.MatchDetailViewModel
import app.model.TitledItem
import app.newsdetails.NewsDetailsFragment
import app.newsdetails.StoryFragment
import app.screen.NavigableScreen
import app.stats2.TeamsListFragment
import app.ui.fragments.LiveAudioFragment
import app.calendar.view.DayView
import app.lansavia.BindingAdapters
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.calendar.HomeCalendarViewModel

/**
 * One observer shared by several screens. type picks the casts for target and value, and any type
 * above 10 expects a failure callback.
 */
internal class LiveDataObserver(private val target: Any?, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val fragment = target as GalleryDetailsFragment
                // A null item throws here, before any view is updated.
                val item = (value as TitledItem?)!!
                val imageHeader = (fragment.binding!! as GalleryDetailsBinding).imageHeader
                BindingAdapters.loadImage(imageHeader, item.image)
                (fragment.binding!! as GalleryDetailsBinding).title.text = item.title
                (fragment.binding!! as GalleryDetailsBinding).description.text = item.description
                (fragment.binding!! as GalleryDetailsBinding).title.viewTreeObserver
                    .addOnGlobalLayoutListener(TitleLayoutListener(fragment))
            }
            1 -> {
                val viewModel = target as HomeCalendarViewModel
                val state = viewModel.pendingState
                // Reloads only for a logged-in session, using the data kept in pendingState.
                if (viewModel.sessionInfo.value.isLoggedIn()) {
                    if (state is ListState.Loaded) {
                        viewModel.reload(state.data)
                    } else if (state is ListState.Empty) {
                        throw NullPointerException()
                    }
                }
            }
            2 -> {
                val binding = target as MenuBinding
                @Suppress("UNCHECKED_CAST")
                val items = value as List<Nothing>
                binding.menu.items = items
            }
            3 -> {
                val viewModel = target as MatchDetailViewModel
                // reloadOnLogin is cleared on every emission, so at most one reload happens, and
                // only if the user is logged in at the first change.
                if (viewModel.reloadOnLogin && viewModel.sessionInfo().isLoggedIn()) {
                    viewModel.reload()
                }
                viewModel.reloadOnLogin = false
            }
            4 -> {
                val fragment = target as LiveMatchFragment
                val event = value as NavigationEvent?
                if (event != null) {
                    (fragment.currentScreen() as? NavigableScreen)?.navigate(event.destination)
                }
            }
            5 -> {
                val fragment = target as TeamsListFragment
                val state = fragment.pendingState
                if (fragment.sessionInfo.value.isLoggedIn() && state is ListState.Loaded) {
                    fragment.reload(state.data)
                }
            }
            6 -> {
                val fragment = target as NewsDetailsFragment
                val errorMessage = value as ErrorMessage?
                (fragment.binding as NewsDetailBinding).headerContainer.errorMessage = errorMessage
            }
            7 -> {
                val fragment = target as StoryFragment
                val entity = value as StoryUrlEntity?
                (fragment.binding!! as StoryBinding).actionButton.isEnabled = false
                // For a null entity storyId becomes the text "null", because toString is applied
                // to the nullable id.
                fragment.storyId = (entity?.id).toString()
                if (entity != null) {
                    val binding = fragment.binding!! as StoryBinding
                    val resourceProvider = fragment.resourceProvider
                    // The page loads with one extra request header whose name and value both come
                    // from string resources.
                    val headerName = resourceProvider.value.getString(2132017389)
                    val headerValue = resourceProvider.value.getString(2132017390)
                    val headers = mapOf(Pair(headerName, headerValue))
                    binding.webView.loadUrl(entity.url, headers)
                }
            }
            8 -> {
                val fragment = target as LiveAudioFragment
                val url = value as String
                fragment.audioPlayer.load(url, null, null)
            }
            9 -> {
                val view = target as View?
                val visible = value as Boolean?
                if (view != null) {
                    if (visible == true) {
                        view.visibility = View.VISIBLE
                        // A zero measured width means the view has not been laid out, so alpha is
                        // set at once instead of animating. Otherwise any running animation is
                        // cancelled and a 300 ms fade starts.
                        if (view.measuredWidth > 0) {
                            view.animation?.cancel()
                            view.animate()?.alpha(1.0f)?.setDuration(300L)?.start()
                        } else {
                            view.alpha = 1.0f
                        }
                    } else {
                        if (view.measuredWidth > 0) {
                            view.animation?.cancel()
                            view.animate()?.alpha(0.0f)?.setDuration(300L)?.start()
                        } else {
                            view.alpha = 0.0f
                        }
                        view.visibility = View.GONE
                    }
                    // Clickability follows the visible flag.
                    view.isClickable = visible!!
                }
            }
            10 -> {
                val dayView = target as DayView
                dayView.updateVisibility()
            }
            else -> {
                val failure = target as (Throwable) -> Unit
                val error = value as Throwable?
                if (error != null) {
                    failure.invoke(error)
                }
            }
        }
    }
}
