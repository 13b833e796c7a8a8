/*
 * Immutable holder for the views of the match centre layout, with a CoordinatorLayout root. It has
 * no inflate or bind, so whoever builds it must find every view first; @NonNull is only an
 * annotation, and the constructor stores its arguments without checking them for null.
 */
package com.jalleria.peltavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalleria.peltavio.MatchView;
import com.jalleria.radio.view.LiveAudioView;
import androidx.viewbinding.ViewBinding;

/** The match centre's content (layout match_center_fragment), in the order PeltaVioFragment binds its views. */
public final class PeltaVioFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, so callers get it typed as a CoordinatorLayout.
   */
  @NonNull private final CoordinatorLayout rootView;
  @NonNull public final AppBarLayout appBar;
  @NonNull public final ImageView background;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  /** The live-audio panel at the bottom (bottom_strip). */
  @NonNull public final LinearLayout liveAudioPanel;
  /** The share strip at the top (top_strip). */
  @NonNull public final LinearLayout share;
  @NonNull public final LiveAudioView liveAudioView;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final Toolbar peltaVioToolbar;
  /**
   * A ViewPager, not a ViewPager2 as in the other screens' bindings.
   */
  @NonNull public final ViewPager peltaVioViewPager;
  @NonNull public final MatchView matchView;
  @NonNull public final ImageView header;

  /**
   * Arguments are stored in the order given; two of them share a type with other arguments
   * (ImageView, LinearLayout), so swapped arguments still compile.
   */
  public PeltaVioFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView background, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout liveAudioPanel, @NonNull LinearLayout share, @NonNull LiveAudioView liveAudioView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar peltaVioToolbar, @NonNull ViewPager peltaVioViewPager,
      @NonNull MatchView matchView, @NonNull ImageView header) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.background = background;
    this.collapsingToolbar = collapsingToolbar;
    this.liveAudioPanel = liveAudioPanel;
    this.share = share;
    this.liveAudioView = liveAudioView;
    this.tabLayout = tabLayout;
    this.peltaVioToolbar = peltaVioToolbar;
    this.peltaVioViewPager = peltaVioViewPager;
    this.matchView = matchView;
    this.header = header;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The same root passed to the constructor.
    return rootView;
  }
}
