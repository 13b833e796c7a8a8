package home.video

import android.widget.ImageView
import androidx.lifecycle.Observer as t_2
import app.ui.fragments.BaseContentFragment
import app.calendar.view.DayView
import com.jalleria.R
import app.home.base.ContentScreenState
import app.calendar.view.DayViewDecorator
import app.icons.LineupsTeam
import app.icons.PeltaVioLineupsFieldUi
import app.databinding2.NewsDetailBinding
import java.util.Locale
import app.newsdetails.NewsDetailsFragment
import app.livedata.hideSoftKeyboard
import app.navigation3.SearchType as NewsFilterType

// Hands each observed value to the target picked by [kind]
class ObserverDispatcher(private val target: Any, private val kind: Int) : t_2<Any?> {
    /**
     * kind fixes the cast of both target and p0. A target or value of another type throws
     * ClassCastException.
     */
    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> {
                with(target as HomeVideoFragment) {
                    val content = p0 as String
                    // The keyboard is hidden before the VIDEO search is submitted, then release()
                    // is called on the navigator.
                    activity?.hideSoftKeyboard()
                    searchViewModel.value.submitSearch(content, NewsFilterType.VIDEO)
                    navigator.value.release()
                }
            }

            3 -> {
                with(target as NewsDetailsFragment) {
                    // A null scene throws on the !! below.
                    val scene = p0 as ContentScreenState.Scene?
                    (binding as NewsDetailBinding).headerContainer.scene = scene!!
                }
            }
            else -> {
                with(target as DayView) {
                    val decorators = p0 as List<DayViewDecorator>?
                    val date = date
                    // A null list throws. When date is null no decorator applies, yet the check
                    // and background below are still reset.
                    val applicable = decorators!!.filter {
                        date != null && it.appliesTo(this)
                    }
                    // Each hook runs over all applicable decorators before the next state change,
                    // and always in this order.
                    applicable.forEach { it.onAttach(this) }
                    applicable.forEach { it.beforeUncheck(this) }
                    isChecked = false
                    applicable.forEach { it.beforeBackgroundReset(this) }
                    background = null
                    // any() stops at the first decorate() that returns true, so later decorators
                    // are not asked to decorate. Redraws only if one returned true.
                    if (applicable.any { it.shouldDraw(this) }) {
                        invalidate()
                    }
                }
            }
        }
    }
}
