/*
 * Binds the player controls layout to typed fields, one for each of twenty required views covering
 * bars, buttons, the player surface, overlays and indicators. inflate merges the layout into a
 * non-null parent and binds that parent, so the parent is the root getRoot returns. bind looks
 * every child up in one fixed sequence, recording each ID before its lookup. The first null result
 * breaks out of the labeled block and becomes a NullPointerException naming that resource. The
 * private constructor only stores references, so the binding holds no state besides the views
 * found.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.AdvView;
import com.renrovo.divamobilelib.ui.BaseControlsView;
import com.renrovo.divamobilelib.ui.ControlErrorView;
import com.renrovo.divamobilelib.ui.CustomExoplayerView;
import com.renrovo.divamobilelib.ui.PageIndicatorView;
import com.renrovo.divamobilelib.ui.PlayPauseView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.renrovo.divamobilelib.ui.SeekBarsView;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AdvView advView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final BaseControlsView controls;

  @NonNull
  public final FrameLayout frame;

  /**
   * Declared as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ControlErrorView errorView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final PlayPauseView playPauseView;

  /**
   * Like overlay, typed as plain View, so its class is not checked.
   */
  @NonNull
  public final View gestureView;

  @NonNull
  public final CustomExoplayerView playerView;

  @NonNull
  public final SafeAreaView safeArea;

  @NonNull
  public final SeekBarsView seekBars;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Takes the root plus the twenty found views in the same order as the lookups in bind, which is
   * its only caller.
   */
  private PlayerControlsBinding(@NonNull View rootView, @NonNull AdvView advView,
      @NonNull ImageButton backButton, @NonNull ImageView imageView,
      @NonNull FontTextView titleText, @NonNull BaseControlsView controls,
      @NonNull FrameLayout frame, @NonNull View overlay, @NonNull ControlErrorView errorView,
      @NonNull LinearLayout topBar, @NonNull LinearLayout bottomBar,
      @NonNull PageIndicatorView pageIndicator, @NonNull ImageButton fullscreenButton,
      @NonNull PlayPauseView playPauseView, @NonNull View gestureView,
      @NonNull CustomExoplayerView playerView, @NonNull SafeAreaView safeArea,
      @NonNull SeekBarsView seekBars, @NonNull FontTextView timeText,
      @NonNull ImageView thumbnail, @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.advView = advView;
    this.backButton = backButton;
    this.imageView = imageView;
    this.titleText = titleText;
    this.controls = controls;
    this.frame = frame;
    this.overlay = overlay;
    this.errorView = errorView;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.pageIndicator = pageIndicator;
    this.fullscreenButton = fullscreenButton;
    this.playPauseView = playPauseView;
    this.gestureView = gestureView;
    this.playerView = playerView;
    this.safeArea = safeArea;
    this.seekBars = seekBars;
    this.timeText = timeText;
    this.thumbnail = thumbnail;
    this.overlayFrame = overlayFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected before inflating, because the layout is attached to parent and parent is what gets
    // bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent since a non-null root is given; the returned view is not kept.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.playerControls, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step writes id, looks the view up under rootView and breaks out on null, so no later
    // view is looked up once one fails.
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.advView;
      // A view with this ID but of another class throws ClassCastException here, because the
      // generic result is cast to the local's type.
      AdvView advView = ViewBindings.findChildViewById(rootView, id);
      if (advView == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.controlsImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.controlsTitleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A subclass of BaseControlsView with this ID also passes the cast.
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.controls;
      BaseControlsView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.controlsFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.controlsOverlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.errorView;
      ControlErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.pageIndicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.fullscreenButton;
      ImageButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.playPauseView;
      PlayPauseView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.gestureView;
      View gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      // Fifteenth lookup: if every view except this one is present, the fourteen earlier lookups
      // pass and the exception names this view's resource.
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.playerView;
      CustomExoplayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeArea;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.seekBars;
      SeekBarsView seekBars = ViewBindings.findChildViewById(rootView, id);
      if (seekBars == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.timeText;
      FontTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Last check; only when it passes are all twenty views known to be non-null, matching the
      // @NonNull fields.
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; swapping two of the same type, such as the two
      // FrameLayouts or the two ImageButtons, would still compile but bind the wrong views.
      return new PlayerControlsBinding(rootView, advView, backButton, imageView, titleText, controls,
          frame, overlay, errorView, topBar, bottomBar, pageIndicator, fullscreenButton,
          playPauseView, gestureView, playerView, safeArea, seekBars, timeText, thumbnail,
          overlayFrame);
    }
    // getResourceName gives the full resource name of the ID that failed, such as
    // package:id/entry, for the message.
    String missingId =
        rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced; a caller catching it
    // sees which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
