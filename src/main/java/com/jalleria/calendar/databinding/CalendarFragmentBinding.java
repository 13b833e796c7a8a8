/*
 * Wraps a calendar_fragment root that is already inflated. The toolbar, title, teams spinner, tab
 * layout and view pager are found once, when bind runs, and kept in final fields.
 */
package com.jalleria.calendar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;
import com.jalleria.calendar.R;
import com.jalleria.coreuimatchcenter.view.TeamsSpinner;
import androidx.viewbinding.ViewBinding;

/** The calendar screen's content (layout calendar_fragment), as CalendarFragment binds it. */
public final class CalendarFragmentBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View toolbar;
  @NonNull public final TextView title;
  @NonNull public final TeamsSpinner teamsSpinner;
  @NonNull public final JuventusTabLayoutView tabLayout;
  @NonNull public final ViewPager2 viewPager;

  private CalendarFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // requireViewById throws if an id is absent, so bind fails at once instead of leaving a null
    // field.
    this.toolbar = rootView.requireViewById(R.id.toolbar);
    this.title = rootView.requireViewById(R.id.title);
    this.teamsSpinner = rootView.requireViewById(R.id.teams_spinner);
    this.tabLayout = rootView.requireViewById(R.id.tabLayout);
    this.viewPager = rootView.requireViewById(R.id.viewPager);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarFragmentBinding bind(@NonNull View rootView) {
    return new CalendarFragmentBinding(rootView);
  }
}
