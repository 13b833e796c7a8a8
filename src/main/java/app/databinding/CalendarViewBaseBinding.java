/*
 * Abstract base holding the calendar view taken from its layout and the event list a subclass
 * hands to it. The list starts null until a subclass stores one.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.match.CalendarView;

import app.calendar.ui.EventList;

public abstract class CalendarViewBaseBinding extends ViewDataBinding {

    public final CalendarView calendarView;

    public EventList calendarData;

    public CalendarViewBaseBinding(Object bindingComponent, View root, CalendarView calendarView) {
        super(bindingComponent, root, 0);
        this.calendarView = calendarView;
    }

}
