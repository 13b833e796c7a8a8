/*
 * Binding for standings_container_fragment. Its constructor is private, so inflate is the only way
 * to build one: it inflates without a parent and finds each child with View.requireViewById, which
 * needs API 28 and throws IllegalArgumentException when an id is missing rather than returning
 * null.
 */
package com.jalleria.standings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;
import com.jalleria.coreuimatchcenter.view.TeamsSpinner;
import com.jalleria.R;
import androidx.viewbinding.ViewBinding;

/** The standings screen's content (layout standings_container_fragment), as StandingsContainerFragment binds it. */
public final class StandingsContainerFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /** The column under the toolbar: the team spinner, the season tabs and their pager. */
  @NonNull public final LinearLayout content;
  @NonNull public final View toolbar;
  @NonNull public final TextView title;
  @NonNull public final TeamsSpinner teamsSpinner;
  @NonNull public final JuventusTabLayoutView tabLayout;
  @NonNull public final ViewPager2 viewPager;

  /**
   * Callers cannot pass their own views, so every instance comes from inflate.
   */
  private StandingsContainerFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull View toolbar, @NonNull TextView title, @NonNull TeamsSpinner teamsSpinner,
      @NonNull JuventusTabLayoutView tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.content = content;
    this.toolbar = toolbar;
    this.title = title;
    this.teamsSpinner = teamsSpinner;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StandingsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not applied here; the caller attaches the
    // returned root.
    View root = inflater.inflate(R.layout.standings_container_fragment, null, false);
    // The cast throws ClassCastException unless the layout's root is a LinearLayout; each
    // requireViewById result is cast to the matching parameter type.
    return new StandingsContainerFragmentBinding((LinearLayout) root,
        root.requireViewById(R.id.content), root.requireViewById(R.id.toolbar),
        root.requireViewById(R.id.title), root.requireViewById(R.id.teams_spinner),
        root.requireViewById(R.id.tabLayout), root.requireViewById(R.id.viewPager));
  }
}
