/*
 * Binds the compact player layout's views to typed fields so callers can reach them without their
 * own findViewById calls. Both inflate overloads end in bind. bind looks up eleven required
 * children of the root in a fixed order and builds the binding only when all are found. Otherwise
 * it throws and names the first missing ID. An instance holds nothing but the final view
 * references, so it stays usable for as long as the caller keeps the inflated hierarchy.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.AdditionalInfo.CustomOverlayView;
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout;
import com.renrovo.divamobilelib.ui.TabWidget;
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelOutsidePlayerView;

/**
 * Every public field is final and set once in the private constructor, so instances come only from
 * bind, which has already checked that none is null.
 */
public final class CompactPlayerBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout itself; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomOverlayView overlayView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final FloatingPanelOutsidePlayerView floatingPanel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final PlayerWrapperFrameLayout playerWrapper;

  @NonNull
  public final TabWidget tabWidget;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final ViewPager pager;

  /**
   * Private so the only way to get an instance is through bind's checks; it stores the references
   * without validating them again.
   */
  private CompactPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull CustomOverlayView overlayView, @NonNull RelativeLayout containerLayout,
      @NonNull FloatingPanelOutsidePlayerView floatingPanel, @NonNull Guideline guideline,
      @NonNull PlayerWrapperFrameLayout playerWrapper, @NonNull TabWidget tabWidget,
      @NonNull LinearLayout tabContainer, @NonNull FontTextView titleText,
      @NonNull FontTextView subtitleText, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.overlayView = overlayView;
    this.containerLayout = containerLayout;
    this.floatingPanel = floatingPanel;
    this.guideline = guideline;
    this.playerWrapper = playerWrapper;
    this.tabWidget = tabWidget;
    this.tabContainer = tabContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
  }

  /**
   * Returns the top-level view, which the caller must add to a parent itself when it inflated
   * without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent the root element's
   * layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static CompactPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent so the root gets matching layout params, but attaches in a
   * separate step; when attachToParent is true the parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static CompactPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, and bind needs
    // that root.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.compactPlayerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails as soon as a required child is absent, so a layout edit that drops or renames an ID
   * shows up at bind time instead of as a later null dereference.
   */
  @NonNull
  public static CompactPlayerBinding bind(@NonNull View rootView) {
    // Assigned before each search, so after a break it still holds the ID that was not found.
    int id;
    // A break from any check jumps to the error path after this block; only the return inside it
    // produces a binding.
    missingId: {
      id = DivaResourceIds.StringGroup.imageView;
      // findChildViewById searches only the descendants of rootView and returns null when nothing
      // matches or rootView is not a ViewGroup.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.overlayView;
      CustomOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.floatingPanel;
      FloatingPanelOutsidePlayerView floatingPanel = ViewBindings.findChildViewById(rootView, id);
      if (floatingPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.playerWrapper;
      PlayerWrapperFrameLayout playerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (playerWrapper == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.tabWidget;
      TabWidget tabWidget = ViewBindings.findChildViewById(rootView, id);
      if (tabWidget == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.titleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.subtitleText;
      FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new CompactPlayerBinding((ConstraintLayout) rootView, imageView, overlayView,
          containerLayout, floatingPanel, guideline, playerWrapper, tabWidget, tabContainer,
          titleText, subtitleText, pager);
    }
    // Turns the numeric ID into its resource name so the message is readable; only the first
    // missing view in lookup order is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
