/*
 * Binds the control-bar layout: three control-bar views, two timeline views, a row of controls, a
 * safe-area view and two images. inflate merges the layout into a caller's parent, so the parent
 * becomes the root, and bind then finds all nine children by id under it. A binding exists only
 * when every child is present. Otherwise bind throws a NullPointerException carrying the resource
 * name of the first missing id, in lookup order.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.ControlBarLinearDVRView;
import com.renrovo.divamobilelib.ui.ControlBarLiveView;
import com.renrovo.divamobilelib.ui.ControlBarView;
import com.renrovo.divamobilelib.ui.EnhancedTimelineView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ControlBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ControlBarView controlBar;

  @NonNull
  public final ControlBarLinearDVRView linearDvrControlBar;

  @NonNull
  public final ControlBarLiveView liveControlBar;

  @NonNull
  public final EnhancedTimelineView timelineView;

  @NonNull
  public final EnhancedTimelineView secondaryTimeline;

  @NonNull
  public final LinearLayout controlsRow;

  @NonNull
  public final SafeAreaView safeArea;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final ImageView iconImage;

  private ControlBarBinding(@NonNull View rootView, @NonNull ControlBarView controlBar,
      @NonNull ControlBarLinearDVRView linearDvrControlBar,
      @NonNull ControlBarLiveView liveControlBar, @NonNull EnhancedTimelineView timelineView,
      @NonNull EnhancedTimelineView secondaryTimeline, @NonNull LinearLayout controlsRow,
      @NonNull SafeAreaView safeArea, @NonNull ShapeableImageView thumbnailImage,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.controlBar = controlBar;
    this.linearDvrControlBar = linearDvrControlBar;
    this.liveControlBar = liveControlBar;
    this.timelineView = timelineView;
    this.secondaryTimeline = secondaryTimeline;
    this.controlsRow = controlsRow;
    this.safeArea = safeArea;
    this.thumbnailImage = thumbnailImage;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into an immediate NullPointerException named parent, before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so the
    // children bind looks for sit under parent itself.
    inflater.inflate(DivaResourceIds.IntegerGroup.controlBar, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlBarBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and stop at the first null. id holds the id being checked, so
    // after a break it names exactly that view. For example, a layout lacking only the live
    // control bar fails with that view's id, and the views from timeline onward are never looked
    // up.
    missingId: {
      id = DivaResourceIds.StringGroup.controlBar;
      ControlBarView controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlBarLinearDvr;
      ControlBarLinearDVRView linearDvrControlBar = ViewBindings.findChildViewById(rootView, id);
      if (linearDvrControlBar == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlBarLive;
      ControlBarLiveView liveControlBar = ViewBindings.findChildViewById(rootView, id);
      if (liveControlBar == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.timeline;
      EnhancedTimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.secondaryTimeline;
      EnhancedTimelineView secondaryTimeline = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTimeline == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.controlsRow;
      LinearLayout controlsRow = ViewBindings.findChildViewById(rootView, id);
      if (controlsRow == null) {
        break missingId;
      }

      // Uses the same StringGroup.safeArea id as the safe-area view in PlayerControlsBinding2.
      id = DivaResourceIds.StringGroup.safeArea;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.thumbnailImage;
      ShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // timelineView and secondaryTimeline share a type, as do several ImageView-like fields, so
      // the argument order here must match the constructor. Swapping the two timelines would still
      // compile but bind each field to the other view.
      return new ControlBarBinding(rootView, controlBar, linearDvrControlBar, liveControlBar,
          timelineView, secondaryTimeline, controlsRow, safeArea, thumbnailImage, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
