/*
 * View binding for a calendar layout whose root is itself a MonthView showing the current month,
 * with a second MonthView found by its next_month id.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.galvimex.widget.calendar.MonthView;
import com.jalleria.R;

public final class CalendarMonthBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final MonthView currentMonth;

  public final MonthView nextMonth;

  public CalendarMonthBinding(MonthView current, MonthView next) {
    this.currentMonth = current;
    this.nextMonth = next;
  }

  public static CalendarMonthBinding bind(View rootView) {
    // The root is cast straight to MonthView, so bind needs a MonthView root. If next_month is
    // absent, findViewById returns null and nextMonth stays null.
    return new CalendarMonthBinding((MonthView) rootView, rootView.findViewById(R.id.next_month));
  }

  @Override
  public View getRoot() {return currentMonth;}

}
