/*
 * Binds the player_controls layout, a ConstraintLayout whose children include header, seek, stats,
 * chapters and side panels, time labels, error views, seek bars and a web view. bind checks
 * eighteen required children in a fixed order and throws on the first absent one; the root itself
 * is also exposed as container. The constructor then looks up eight more views with plain
 * findViewById. Unlike the required views these are not checked, so each is null when the layout
 * lacks its ID. Every binding passes through the private constructor, so those eight lookups run
 * for every binding.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.ChaptersOpenerView;
import com.renrovo.divamobilelib.ui.ControlActionView;
import com.renrovo.divamobilelib.ui.ControlErrorView;
import com.renrovo.divamobilelib.ui.CommonHeaderView;
import com.renrovo.divamobilelib.ui.CustomWebView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.renrovo.divamobilelib.ui.SeekBarsView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot, which is narrowed
 * here to ConstraintLayout.
 */
public final class PlayerControlsBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChaptersOpenerView chaptersOpener;

  @NonNull
  public final ControlActionView controlAction;

  /**
   * The same object as the root, set from the cast in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CommonHeaderView controlHeader;

  @NonNull
  public final LinearLayoutCompat seekPanel;

  @NonNull
  public final FontTextView currentTime;

  @NonNull
  public final LinearLayoutCompat statsPanel;

  @NonNull
  public final FontTextView totalTime;

  @NonNull
  public final LinearLayoutCompat chaptersPanel;

  @NonNull
  public final FontTextView remainingTime;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final View timelineDetails;

  @NonNull
  public final ControlErrorView controlError;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final SafeAreaView safeArea;

  @NonNull
  public final SeekBarsView seekBars;

  @NonNull
  public final LinearLayoutCompat sidePanel;

  @NonNull
  public final FontTextView errorTitle;

  @NonNull
  public final CustomWebView webView;

  // The controls' buttons and bars that ControlsView and the player wrapper reach (the layout's other views).
  public final ImageView multistreamOpenIcon;
  /**
   * Like the field above, it has no NonNull annotation because its value comes straight from
   * findViewById and may be null.
   */
  public final ImageView tabletOverlayOpenButton;
  public final ImageView divaMultiviewAudioSwitch;
  public final FontTextView highlightFullMatchLabel;
  public final View divaHighlightFullMatchBtn;
  public final View divaGoLiveBtn;
  public final View divaIdLiveBadge;
  public final View bottomBar;

  /**
   * Takes only the required views. The eight optional fields are filled at the end of the
   * constructor, after the required ones are stored, by lookups against the same root.
   */
  private PlayerControlsBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ChaptersOpenerView chaptersOpener, @NonNull ControlActionView controlAction,
      @NonNull ConstraintLayout container, @NonNull CommonHeaderView controlHeader,
      @NonNull LinearLayoutCompat seekPanel, @NonNull FontTextView currentTime,
      @NonNull LinearLayoutCompat statsPanel, @NonNull FontTextView totalTime,
      @NonNull LinearLayoutCompat chaptersPanel, @NonNull FontTextView remainingTime,
      @NonNull ImageView thumbnail, @NonNull View timelineDetails,
      @NonNull ControlErrorView controlError, @NonNull ImageView logo,
      @NonNull SafeAreaView safeArea, @NonNull SeekBarsView seekBars,
      @NonNull LinearLayoutCompat sidePanel, @NonNull FontTextView errorTitle,
      @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.chaptersOpener = chaptersOpener;
    this.controlAction = controlAction;
    this.container = container;
    this.controlHeader = controlHeader;
    this.seekPanel = seekPanel;
    this.currentTime = currentTime;
    this.statsPanel = statsPanel;
    this.totalTime = totalTime;
    this.chaptersPanel = chaptersPanel;
    this.remainingTime = remainingTime;
    this.thumbnail = thumbnail;
    this.timelineDetails = timelineDetails;
    this.controlError = controlError;
    this.logo = logo;
    this.safeArea = safeArea;
    this.seekBars = seekBars;
    this.sidePanel = sidePanel;
    this.errorTitle = errorTitle;
    this.webView = webView;
    // findViewById searches the root and all its descendants and returns the first match or null.
    // No exception is raised, so code that uses these eight fields must handle null.
    this.multistreamOpenIcon = rootView.findViewById(R.id.multistream_open_icon);
    this.tabletOverlayOpenButton = rootView.findViewById(R.id.tablet_overlay_open_button);
    this.divaMultiviewAudioSwitch = rootView.findViewById(R.id.diva_multiview_audio_switch);
    this.highlightFullMatchLabel = rootView.findViewById(R.id.highlight_full_match_label);
    this.divaHighlightFullMatchBtn = rootView.findViewById(R.id.diva_highlight_full_match_btn);
    this.divaGoLiveBtn = rootView.findViewById(R.id.diva_go_live_btn);
    this.divaIdLiveBadge = rootView.findViewById(R.id.diva_id_live_badge);
    this.bottomBar = rootView.findViewById(R.id.bottom_bar);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, leaving the caller to add the root to a hierarchy.
   */
  @NonNull
  public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. Attaching is done
    // by addView below, which needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding3 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // Several lookups use IDs whose names differ from their fields: currentTime comes from
    // current_time_label and thumbnail from thumbnail_details. An error message therefore names
    // the layout ID, not the field.
    missingId: {
      id = R.id.chapters_opener;
      ChaptersOpenerView chaptersOpener = ViewBindings.findChildViewById(rootView, id);
      if (chaptersOpener == null) {
        break missingId;
      }

      id = R.id.control_action;
      ControlActionView controlAction = ViewBindings.findChildViewById(rootView, id);
      if (controlAction == null) {
        break missingId;
      }

      // The root doubles as container. Because this cast comes after two lookups, a missing
      // chapters_opener or control_action is reported before a wrong root type is.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.control_header;
      CommonHeaderView controlHeader = ViewBindings.findChildViewById(rootView, id);
      if (controlHeader == null) {
        break missingId;
      }

      id = R.id.seek_panel;
      LinearLayoutCompat seekPanel = ViewBindings.findChildViewById(rootView, id);
      if (seekPanel == null) {
        break missingId;
      }

      id = R.id.current_time_label;
      FontTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.stats_panel;
      LinearLayoutCompat statsPanel = ViewBindings.findChildViewById(rootView, id);
      if (statsPanel == null) {
        break missingId;
      }

      id = R.id.total_time_label;
      FontTextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.chapters_panel;
      LinearLayoutCompat chaptersPanel = ViewBindings.findChildViewById(rootView, id);
      if (chaptersPanel == null) {
        break missingId;
      }

      id = R.id.remaining_time_label;
      FontTextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.thumbnail_details;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.timeline_details;
      View timelineDetails = ViewBindings.findChildViewById(rootView, id);
      if (timelineDetails == null) {
        break missingId;
      }

      id = R.id.control_error;
      ControlErrorView controlError = ViewBindings.findChildViewById(rootView, id);
      if (controlError == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The safe area is looked up as controls_safe_area here. A layout that has only a safe_area
      // ID, as list_panel uses, fails this check.
      id = R.id.controls_safe_area;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      id = R.id.seek_bars;
      SeekBarsView seekBars = ViewBindings.findChildViewById(rootView, id);
      if (seekBars == null) {
        break missingId;
      }

      id = R.id.side_panel;
      LinearLayoutCompat sidePanel = ViewBindings.findChildViewById(rootView, id);
      if (sidePanel == null) {
        break missingId;
      }

      id = R.id.error_title;
      FontTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // This is the last check; reaching the return means all eighteen lookups found a view of the
      // declared type.
      id = R.id.webview;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PlayerControlsBinding3((ConstraintLayout) rootView, chaptersOpener, controlAction,
          container, controlHeader, seekPanel, currentTime, statsPanel, totalTime, chaptersPanel,
          remainingTime, thumbnail, timelineDetails, controlError, logo, safeArea, seekBars,
          sidePanel, errorTitle, webView);
    }
    // If the failing ID has no entry in the resources, getResourceName throws
    // Resources.NotFoundException instead of this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
