package app.databinding;

import android.view.View;

import com.jalleria.R;
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder with no lookup of its own; getRoot() returns the root passed in.
 */
public final class CalendarMonthMatchesBinding implements ViewBinding {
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
  public final View getRoot() {
    return rootView;
  }
}
