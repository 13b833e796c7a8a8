/*
 * Binds the player-controls layout: ad views, chapter and multistream controls, a timeline, the
 * controls overlay, end-of-play and highlights layers, floating panels, two subtitle views, the
 * video view and several images. inflate merges the layout into a caller's parent, and bind looks
 * up 25 required children under it in a fixed order before the private constructor stores them.
 * The constructor also fetches two optional views, tapArea and vrLayout, by R.id with no null
 * check. Several getters return the same fields under other names, so callers using different
 * names share one instance.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.media3.ui.SubtitleView;
import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.WarningView;
import com.renrovo.divamobilelib.ui.AdvView;
import com.renrovo.divamobilelib.ui.ControlChaptersView;
import com.renrovo.divamobilelib.ui.ControlMultistreamView;
import com.renrovo.divamobilelib.ui.ControlsView;
import com.renrovo.divamobilelib.ui.CustomExoplayerView;
import com.renrovo.divamobilelib.ui.DAIADVView;
import com.renrovo.divamobilelib.ui.EndOfPlayLayerView;
import com.renrovo.divamobilelib.ui.HidableView;
import com.renrovo.divamobilelib.ui.HighlightsEventCardView;
import com.renrovo.divamobilelib.ui.HighlightsLayerView;
import com.renrovo.divamobilelib.ui.MediaPlayerCover;
import com.renrovo.divamobilelib.ui.PlayPauseView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.renrovo.divamobilelib.ui.SkipIntervalButton;
import com.renrovo.divamobilelib.ui.TimelineConstraintLayout;
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelInsidePlayerSafeareaView;
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelInsidePlayerView;

public final class PlayerControlsBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AdvView advView;

  @NonNull
  public final ControlChaptersView chaptersControl;

  @NonNull
  public final ControlMultistreamView multistreamControl;

  @NonNull
  public final TimelineConstraintLayout timelineLayout;

  /**
   * Also returned by getControlsView and getControlsOverlay.
   */
  @NonNull
  public final ControlsView controls;

  @NonNull
  public final DAIADVView daiAdv;

  @NonNull
  public final EndOfPlayLayerView endOfPlayLayer;

  @NonNull
  public final FloatingPanelInsidePlayerSafeareaView floatingPanelSafeArea;

  @NonNull
  public final FloatingPanelInsidePlayerView floatingPanel;

  @NonNull
  public final HighlightsLayerView highlightsLayer;

  @NonNull
  public final WarningView warningView;

  /**
   * The media3 subtitle view, bound from the id exoSubtitleView. It is a different type from
   * subtitleOverlay.
   */
  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final HighlightsEventCardView highlightsEventCard;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final MediaPlayerCover mediaPlayerCover;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final PlayPauseView playPause;

  @NonNull
  public final HidableView hidableView;

  /**
   * Typed only as View, so bind checks that it exists but places no type requirement on it.
   */
  @NonNull
  public final View placeholderView;

  /**
   * One instance sits behind four names: this field, getExoplayerView, getCustomExoplayerView and
   * getTapOverlay.
   */
  @NonNull
  public final CustomExoplayerView exoPlayerView;

  @NonNull
  public final SafeAreaView safeAreaView;

  @NonNull
  public final SkipIntervalButton skipIntervalButton;

  /**
   * The library's own SubtitleView, written fully qualified because the media3 SubtitleView import
   * already takes the simple name. It is bound from StringGroup.subtitleView, not from the id used
   * for the field named subtitleView.
   */
  @NonNull
  public final com.renrovo.divamobilelib.ui.SubtitleView subtitleOverlay;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FrameLayout containerFrame;

  // The tap area over the picture and the VR layout (with its close button) that the player wrapper shows and hides.
  public final View tapArea;
  public final View vrLayout;

  /**
   * Private. bind passes in the 25 views it has confirmed non-null, and the constructor adds the
   * two optional lookups at the end.
   */
  private PlayerControlsBinding2(@NonNull View rootView, @NonNull AdvView advView,
      @NonNull ControlChaptersView chaptersControl,
      @NonNull ControlMultistreamView multistreamControl,
      @NonNull TimelineConstraintLayout timelineLayout, @NonNull ControlsView controls,
      @NonNull DAIADVView daiAdv, @NonNull EndOfPlayLayerView endOfPlayLayer,
      @NonNull FloatingPanelInsidePlayerSafeareaView floatingPanelSafeArea,
      @NonNull FloatingPanelInsidePlayerView floatingPanel,
      @NonNull HighlightsLayerView highlightsLayer, @NonNull WarningView warningView,
      @NonNull SubtitleView subtitleView, @NonNull HighlightsEventCardView highlightsEventCard,
      @NonNull ConstraintLayout constraintContainer, @NonNull MediaPlayerCover mediaPlayerCover,
      @NonNull ImageView posterImage, @NonNull PlayPauseView playPause,
      @NonNull HidableView hidableView, @NonNull View placeholderView,
      @NonNull CustomExoplayerView exoPlayerView, @NonNull SafeAreaView safeAreaView,
      @NonNull SkipIntervalButton skipIntervalButton,
      @NonNull com.renrovo.divamobilelib.ui.SubtitleView subtitleOverlay,
      @NonNull ImageView logoImage, @NonNull FrameLayout containerFrame) {
    this.rootView = rootView;
    this.advView = advView;
    this.chaptersControl = chaptersControl;
    this.multistreamControl = multistreamControl;
    this.timelineLayout = timelineLayout;
    this.controls = controls;
    this.daiAdv = daiAdv;
    this.endOfPlayLayer = endOfPlayLayer;
    this.floatingPanelSafeArea = floatingPanelSafeArea;
    this.floatingPanel = floatingPanel;
    this.highlightsLayer = highlightsLayer;
    this.warningView = warningView;
    this.subtitleView = subtitleView;
    this.highlightsEventCard = highlightsEventCard;
    this.constraintContainer = constraintContainer;
    this.mediaPlayerCover = mediaPlayerCover;
    this.posterImage = posterImage;
    this.playPause = playPause;
    this.hidableView = hidableView;
    this.placeholderView = placeholderView;
    this.exoPlayerView = exoPlayerView;
    this.safeAreaView = safeAreaView;
    this.skipIntervalButton = skipIntervalButton;
    this.subtitleOverlay = subtitleOverlay;
    this.logoImage = logoImage;
    this.containerFrame = containerFrame;
    // These lookups use R.id constants rather than DivaResourceIds. findViewById also tests
    // rootView itself, whereas bind's findChildViewById searches only below it. A layout lacking
    // either id leaves the field null rather than failing the bind.
    this.tapArea = rootView.findViewById(R.id.tap_area);
    this.vrLayout = rootView.findViewById(R.id.vr_layout);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind was called with, which after inflate is the caller's parent.
    return rootView;
  }

  // The views under the names their ids give them (control_chapters, control_multistream, timeline, controls_view,
  // exoplayer_view), as the engine, the services and the player wrapper read them.
  @NonNull public ControlChaptersView getControlChapters() { return chaptersControl; }
  /**
   * A second name for chaptersControl. Both getters return the same object.
   */
  @NonNull public ControlChaptersView getChapters() { return chaptersControl; }
  @NonNull public ControlMultistreamView getControlMultistream() { return multistreamControl; }
  /**
   * Same object as getControlMultistream and the multistreamControl field.
   */
  @NonNull public ControlMultistreamView getMultistream() { return multistreamControl; }
  /**
   * Returns the TimelineConstraintLayout bound from StringGroup.timelineLayout.
   */
  @NonNull public TimelineConstraintLayout getTimeline() { return timelineLayout; }
  @NonNull public ControlsView getControlsView() { return controls; }
  // The controls are the overlay the engine hides in picture-in-picture.
  @NonNull public ControlsView getControlsOverlay() { return controls; }
  @NonNull public CustomExoplayerView getExoplayerView() { return exoPlayerView; }
  /**
   * Returns the same CustomExoplayerView as getExoplayerView.
   */
  @NonNull public CustomExoplayerView getCustomExoplayerView() { return exoPlayerView; }
  // The video view takes the taps on the picture (its onTapListener).
  @NonNull public CustomExoplayerView getTapOverlay() { return exoPlayerView; }

  @NonNull
  public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException named parent, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this two-argument inflate attach the layout's views to parent. bind
    // then searches parent, which becomes getRoot.
    inflater.inflate(DivaResourceIds.IntegerGroup.playerControls, parent);
    return PlayerControlsBinding2.bind(parent);
  }

  @NonNull
  public static PlayerControlsBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the fields, and the first null breaks out with id still set to that
    // view's id. For example, a layout with everything but the warning view reports the warning
    // view's name and never checks either subtitle view or anything after.
    missingId: {
      id = DivaResourceIds.StringGroup.advView;
      AdvView advView = ViewBindings.findChildViewById(rootView, id);
      if (advView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlChapters;
      ControlChaptersView chaptersControl = ViewBindings.findChildViewById(rootView, id);
      if (chaptersControl == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlMultistream;
      ControlMultistreamView multistreamControl = ViewBindings.findChildViewById(rootView, id);
      if (multistreamControl == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.timelineLayout;
      TimelineConstraintLayout timelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlsView;
      ControlsView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.daiAdvView;
      DAIADVView daiAdv = ViewBindings.findChildViewById(rootView, id);
      if (daiAdv == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.endOfPlayLayer;
      EndOfPlayLayerView endOfPlayLayer = ViewBindings.findChildViewById(rootView, id);
      if (endOfPlayLayer == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.floatingPanelSafeArea;
      FloatingPanelInsidePlayerSafeareaView floatingPanelSafeArea = ViewBindings.findChildViewById(rootView, id);
      if (floatingPanelSafeArea == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.floatingPanel;
      FloatingPanelInsidePlayerView floatingPanel = ViewBindings.findChildViewById(rootView, id);
      if (floatingPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.highlightsLayer;
      HighlightsLayerView highlightsLayer = ViewBindings.findChildViewById(rootView, id);
      if (highlightsLayer == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.warningView;
      WarningView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.exoSubtitleView;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.highlightsEventCard;
      HighlightsEventCardView highlightsEventCard = ViewBindings.findChildViewById(rootView, id);
      if (highlightsEventCard == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.mediaPlayerCover;
      MediaPlayerCover mediaPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerCover == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.posterImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.playPause;
      PlayPauseView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.hidableView;
      HidableView hidableView = ViewBindings.findChildViewById(rootView, id);
      if (hidableView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.exoPlayerView;
      CustomExoplayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      // Shares StringGroup.safeArea with ControlBarBinding, but here the view is stored as
      // safeAreaView.
      id = DivaResourceIds.StringGroup.safeArea;
      SafeAreaView safeAreaView = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.skipIntervalButton;
      SkipIntervalButton skipIntervalButton = ViewBindings.findChildViewById(rootView, id);
      if (skipIntervalButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.subtitleView;
      com.renrovo.divamobilelib.ui.SubtitleView subtitleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOverlay == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.containerFrame;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. posterImage and logoImage
      // are both ImageView, so swapping them would compile yet bind each field to the other image.
      return new PlayerControlsBinding2(rootView, advView, chaptersControl, multistreamControl,
          timelineLayout, controls, daiAdv, endOfPlayLayer, floatingPanelSafeArea, floatingPanel,
          highlightsLayer, warningView, subtitleView, highlightsEventCard, constraintContainer,
          mediaPlayerCover, posterImage, playPause, hidableView, placeholderView, exoPlayerView,
          safeAreaView, skipIntervalButton, subtitleOverlay, logoImage, containerFrame);
    }
    // Only the first missing view is reported. getResourceName turns its int id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
