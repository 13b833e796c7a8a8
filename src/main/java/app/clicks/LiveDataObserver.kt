/*
 * One Observer class serves several LiveData streams. The integer type fixed at construction
 * decides how the target is cast and how each emitted value is applied to it. Depending on the
 * type, a value sets menu items or a header error message, shows or hides a view, refreshes a day
 * view, or is passed to an error callback.
 */
package app.clicks

import android.view.View
import androidx.lifecycle.Observer
import app.home.base.ErrorMessage
import app.category.StoryUrlEntity
import app.databinding.MenuBinding
import app.databinding2.NewsDetailBinding
import app.databinding2.StoryBinding
import app.home.base.ListState
import match.detail.MatchDetailViewModel
import app.model.TitledItem
import app.newsdetails.StoryFragment
import app.ui.fragments.LiveAudioFragment
import app.calendar.view.DayView
import app.lansavia.BindingAdapters
import app.newsdetails.NewsDetailsFragment
import com.jalleria.gallery.details.GalleryDetailsFragment
import app.stats2.TeamsListFragment

internal class LiveDataObserver(private val target: Any?, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any type other than 2, 6, 9 or 10 falls to the last branch, which treats the target as
        // an error callback.
        when (type) {
            2 -> {
                val binding = target as MenuBinding
                @Suppress("UNCHECKED_CAST")
                val items = value as List<Nothing>
                binding.menu.items = items
            }
            6 -> {
                val fragment = target as NewsDetailsFragment
                val errorMessage = value as ErrorMessage?
                (fragment.binding as NewsDetailBinding).headerContainer.errorMessage = errorMessage
            }
            9 -> {
                val view = target as View?
                val visible = value as Boolean?
                if (view != null) {
                    // A true value shows the view and any other value hides it, and the view's
                    // clickability follows the same flag.
                    if (visible == true) {
                        view.visibility = View.VISIBLE
                        // A measured width above zero means the view has been laid out, so the
                        // change is animated over 300 ms. Otherwise the alpha is set at once.
                        if (view.measuredWidth > 0) {
                            view.animation?.cancel()
                            view.animate()?.alpha(1.0f)?.setDuration(300L)?.start()
                        } else {
                            view.alpha = 1.0f
                        }
                    } else {
                        if (view.measuredWidth > 0) {
                            view.animation?.cancel()
                            // GONE is applied only if alpha is still 0 when the fade ends, so a
                            // fade-in started during the fade-out leaves the view visible.
                            view.animate()?.alpha(0.0f)?.setDuration(300L)
                                ?.withEndAction { if (view.alpha == 0.0f) view.visibility = View.GONE }?.start()
                        } else {
                            view.alpha = 0.0f
                            view.visibility = View.GONE
                        }
                    }
                    view.isClickable = visible!!
                }
            }
            10 -> {
                val dayView = target as DayView
                // The emitted value is ignored here, and any change only makes the day view
                // recompute its visibility.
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
