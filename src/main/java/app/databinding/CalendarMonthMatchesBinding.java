package app.databinding;

import android.view.View;

import com.jalleria.R;
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView;

/**
 * Plain holder with no lookup of its own; b() returns the root passed in.
 */
public final class CalendarMonthMatchesBinding implements J0.a_2 {
  public final View rootView;

  public final CalendarMonthMatchesView matchesView;

  public CalendarMonthMatchesBinding(View rootView, CalendarMonthMatchesView matchesView) {
    this.rootView = rootView;
    this.matchesView = matchesView;
  }

  /** calendar_view: the selected month's matches below the month pager. */
  public static CalendarMonthMatchesBinding bind(View root) {
    return new CalendarMonthMatchesBinding(root, root.findViewById(R.id.matchesView));
  }

  @Override
  public final View b() {
    return rootView;
  }
}
