/*
 * Forwards each LiveData change to a target chosen by the kind code. 0 sets a swipe layout's
 * refreshing flag, 1 opens the value as a URL, 2 shows an error message, and 3 updates a day
 * view's visibility. Any other kind calls the target as a one-argument function.
 */
package app.newsdetails

import androidx.lifecycle.Observer
import app.calendar.view.DayView
import app.home.base.ErrorMessage
import app.stats2.TeamsListFragment
import app.ui.fragments.BaseContentFragment
import com.galvimex.coreui.views.JuventusSwipeRefreshLayout

class ObserverDispatcher(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val layout = target as JuventusSwipeRefreshLayout
                val refreshing = t as Boolean?
                layout.isRefreshing = refreshing ?: false
            }
            1 -> {
                val fragment = target as TeamsListFragment
                val value = t as String?
                fragment.teamsSettings.openUrl(
                    value!!
                )
            }
            2 -> {
                val fragment = target as BaseContentFragment<*, *>
                val message = t as ErrorMessage?
                fragment.showErrorMessage(message!!)
            }
            3 -> {
                val dayView = target as DayView
                // The emitted value is ignored; every change only triggers a visibility update.
                dayView.updateVisibility()
            }
            else -> {
                // Unchecked cast: for any unlisted kind, the target must be a function that
                // accepts the value.
                val callback = target as Function1<Any?, Unit>
                callback(t)
            }
        }
    }
}
