/*
 * Holds the views of the match screen. These are a coordinator root with an app bar, a collapsing
 * toolbar, header and background images, two strips, a live audio view, the match header view,
 * tabs and a view pager. It only stores what its caller passes in and returns the root from
 * getRoot.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalleria.peltavio.MatchView;
import com.jalleria.radio.view.LiveAudioView;
import androidx.viewbinding.ViewBinding;

/**
 * A plain holder of views; getRoot() returns the CoordinatorLayout root.
 */
public final class PeltaVioBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ImageView backgroundImage;

  public final LinearLayout bottomStrip;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ImageView headerImage;

  public final LiveAudioView liveAudioView;

  public final MatchView matchView;

  public final TabLayout tabLayout;

  public final LinearLayout topStrip;

  public final Toolbar toolbar;

  public final ViewPager viewPager;

  /**
   * The argument order differs from the field order: collapsingToolbar comes before bottomStrip
   * and topStrip, and matchView and headerImage come last, so positional calls must follow this
   * list.
   */
  public PeltaVioBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, ImageView backgroundImage,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout bottomStrip,
      LinearLayout topStrip, LiveAudioView liveAudioView, TabLayout tabLayout,
      Toolbar toolbar, ViewPager viewPager, MatchView matchView, ImageView headerImage) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backgroundImage = backgroundImage;
    this.collapsingToolbar = collapsingToolbar;
    this.bottomStrip = bottomStrip;
    this.topStrip = topStrip;
    this.liveAudioView = liveAudioView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.matchView = matchView;
    this.headerImage = headerImage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
