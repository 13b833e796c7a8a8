/*
 * Binds the full player layout's views to typed fields and follows the same inflate-then-bind flow
 * as the compact binding. This layout requires fifteen children. Beyond the shared player, tab and
 * pager views, it adds a notification view, a header title, a modal video host, an inner content
 * ConstraintLayout and a pitch view, and it has no subtitle text. bind checks the children one by
 * one in declaration order. It either returns a binding with every field non-null or throws naming
 * the first ID it could not find. The binding keeps no other state, so callers must not assume it
 * outlives the view hierarchy it wraps.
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
import com.renrovo.divamobilelib.ui.ECommerceNotificationView;
import com.renrovo.divamobilelib.ui.HeaderTitleView;
import com.renrovo.divamobilelib.ui.ModalVideoHostView;
import com.renrovo.divamobilelib.ui.PitchView;
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout;
import com.renrovo.divamobilelib.ui.TabWidget;
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelOutsidePlayerView;

/**
 * Instances exist only through bind, so code using the public fields can rely on each one being
 * non-null.
 */
public final class FullPlayerBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout from the inflated layout; only getRoot exposes it.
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
  public final ECommerceNotificationView notificationView;

  @NonNull
  public final FloatingPanelOutsidePlayerView floatingPanel;

  @NonNull
  public final HeaderTitleView headerTitleView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ModalVideoHostView modalVideoHost;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PitchView pitchView;

  @NonNull
  public final PlayerWrapperFrameLayout playerWrapper;

  @NonNull
  public final TabWidget tabWidget;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final ViewPager pager;

  /**
   * Private and unchecked; correctness of the references depends entirely on bind having found
   * each one.
   */
  private FullPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull CustomOverlayView overlayView, @NonNull RelativeLayout containerLayout,
      @NonNull ECommerceNotificationView notificationView,
      @NonNull FloatingPanelOutsidePlayerView floatingPanel,
      @NonNull HeaderTitleView headerTitleView, @NonNull Guideline guideline,
      @NonNull ModalVideoHostView modalVideoHost, @NonNull ConstraintLayout contentLayout,
      @NonNull PitchView pitchView, @NonNull PlayerWrapperFrameLayout playerWrapper,
      @NonNull TabWidget tabWidget, @NonNull LinearLayout tabContainer,
      @NonNull FontTextView titleText, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.overlayView = overlayView;
    this.containerLayout = containerLayout;
    this.notificationView = notificationView;
    this.floatingPanel = floatingPanel;
    this.headerTitleView = headerTitleView;
    this.guideline = guideline;
    this.modalVideoHost = modalVideoHost;
    this.contentLayout = contentLayout;
    this.pitchView = pitchView;
    this.playerWrapper = playerWrapper;
    this.tabWidget = tabWidget;
    this.tabContainer = tabContainer;
    this.titleText = titleText;
    this.pager = pager;
  }

  /**
   * Returns the root the caller must add to a parent when it did not ask inflate to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout_ attributes are not
   * resolved into layout params.
   */
  @NonNull
  public static FullPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent for layout params, then attaches separately; attachToParent true
   * with a null parent fails at addView, so callers must pass a parent whenever they ask for
   * attaching.
   */
  @NonNull
  public static FullPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind then checks and
    // casts.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.fullPlayerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any change to the layout's required IDs must be mirrored here and in the constructor,
   * otherwise bind throws for every inflation of the layout.
   */
  @NonNull
  public static FullPlayerBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so it identifies the failing view when control leaves the block
    // early.
    int id;
    // Each null check breaks out of this labelled block to the shared error path, which avoids
    // repeating the throw fifteen times.
    missingId: {
      id = DivaResourceIds.StringGroup.imageView;
      // Looks only among rootView's descendants; a null result means the layout lacks this ID or
      // holds no view with it below the root.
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

      id = DivaResourceIds.StringGroup.notificationView;
      ECommerceNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.floatingPanel;
      FloatingPanelOutsidePlayerView floatingPanel = ViewBindings.findChildViewById(rootView, id);
      if (floatingPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.headerTitleView;
      HeaderTitleView headerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.modalVideoHost;
      ModalVideoHostView modalVideoHost = ViewBindings.findChildViewById(rootView, id);
      if (modalVideoHost == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.contentLayout;
      // This nested ConstraintLayout is a separate child found by ID and is distinct from the root
      // passed in as rootView.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.pitchView;
      PitchView pitchView = ViewBindings.findChildViewById(rootView, id);
      if (pitchView == null) {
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

      id = DivaResourceIds.StringGroup.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FullPlayerBinding((ConstraintLayout) rootView, imageView, overlayView,
          containerLayout, notificationView, floatingPanel, headerTitleView, guideline,
          modalVideoHost, contentLayout, pitchView, playerWrapper, tabWidget, tabContainer,
          titleText, pager);
    }
    // The resource name replaces the raw integer in the message; a view missing further down the
    // list stays unreported until this one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
