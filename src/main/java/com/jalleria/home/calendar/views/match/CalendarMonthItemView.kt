/*
 * Shows one month as a calendar grid for a HomeCalendarMonthUi item, selecting the item's date and
 * marking match days with each competitor's logo through a FavoriteDayDecorator placed ahead of
 * the item's own decorators. Setting item applies the selection and decorators at once. While the
 * view is attached, an observer on the calendar's currentDate LiveData re-applies the item's date
 * on every emission. The observer is added in onAttachedToWindow and removed in
 * onDetachedFromWindow.
 */
package com.jalleria.home.calendar.views.match

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.databinding.CalendarMonthBinding
import app.ui.dpToPx
import app.match.MatchClickListener
import app.calendar.ui.HomeCalendarMonthUi
import app.home.calendar.FavoriteDayDecorator
import app.home.calendar.WeekdayHeaderFormatter
import org.koin.core.component.KoinComponent
import java.util.Date

class CalendarMonthItemView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0), KoinComponent {

    private val binding: CalendarMonthBinding
    /**
     * Ignores the emitted value and reselects the item's own date, so the selection keeps
     * following item; it does nothing while item is null.
     */
    private val calendarObserver =
        Observer<Any?> {
            item?.apply {
                binding.nextMonth.selectDate(Date(date))
            }
        }
    var onMatchClickListener: MatchClickListener? = null
    var item: HomeCalendarMonthUi? = null
        set(value) {
            field = value
            value?.apply {
                binding.nextMonth.selectDate(Date(date))
                // Pairs each match's date with its competitor logo; toMap keeps the last logo when
                // two matches fall on the same date.
                val matchesWithDays = matches.map { it2 -> it2.date to it2.competitorLogo }
                val favoritesDecorator =
                    FavoriteDayDecorator(
                        context,
                        matchesWithDays.toMap(),
                    )
                binding.nextMonth.setDecorators(listOf(favoritesDecorator) + decorators)
            }
        }

    init {
        // Inflated with attachToRoot false and then added by hand, so the binding is made from the
        // inflated root rather than from this view.
        val view = LayoutInflater.from(context).inflate(R.layout.calendar_month, this, false)
        addView(view)
        binding =
            CalendarMonthBinding.bind(view)
        binding.nextMonth.headerDecorator = WeekdayHeaderFormatter()
        // Inside run the padding getters read the weeks view's own padding, so only its top
        // padding changes, to 30dp.
        binding.nextMonth.getWeeks().run {
            setPadding(
                paddingLeft,
                context.dpToPx(30f).toInt(),
                paddingRight,
                paddingBottom
            )
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the matching removeObserver on detach is what
        // stops callbacks to a view that is off screen.
        binding.nextMonth.calendarLiveData.currentDate.observeForever(calendarObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.nextMonth.calendarLiveData.currentDate.removeObserver(calendarObserver)
    }
}
