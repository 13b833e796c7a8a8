/*
 * Data binding base for a calendar month row: keeps the CalendarMonthItemView it is given and the
 * mItem variable, which CalendarMonthItemBindingImpl forwards to that view when bindings run.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.calendar.ui.HomeCalendarMonthUi;

import com.jalleria.home.calendar.views.match.CalendarMonthItemView;

public abstract class AbstractCalendarMonthItemBinding extends ViewDataBinding {
  public HomeCalendarMonthUi mItem;

  public final CalendarMonthItemView monthItemView;

  public AbstractCalendarMonthItemBinding(Object _bindingComponent, View _root,
      CalendarMonthItemView monthItemView) {
    super(_bindingComponent, _root, 0);
    this.monthItemView = monthItemView;
  }
}
