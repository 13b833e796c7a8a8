/*
 * Binds the modal video layout, whose root is a ModalVideoView. inflate creates the view tree and
 * hands its root to bind, which looks up fifteen child views by ID and keeps the root itself as
 * modalVideo. If any lookup fails, bind throws a NullPointerException naming that view's resource.
 * A successful binding only holds references and does no further work.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.AdvView;
import com.renrovo.divamobilelib.ui.BaseControlsView;
import com.renrovo.divamobilelib.ui.ControlErrorView;
import com.renrovo.divamobilelib.ui.CustomExoplayerView;
import com.renrovo.divamobilelib.ui.ModalVideoView;
import com.renrovo.divamobilelib.ui.PlayPauseView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.renrovo.divamobilelib.ui.SeekBarsView;

public final class ModalVideoLayoutBinding implements ViewBinding {
  public final AdvView adView;

  public final BaseControlsView controlsView;

  public final FrameLayout containerLayout;

  public final ControlErrorView errorView;

  public final FrameLayout bottomContainer;

  public final LinearLayout infoLayout;

  public final ImageButton imageButton;

  public final ModalVideoView modalVideo;

  public final View contentView;

  public final ImageView posterImage;

  public final CustomExoplayerView exoPlayerView;

  public final SafeAreaView safeAreaView;

  public final PlayPauseView playPauseView;

  public final SeekBarsView seekBarsView;

  public final FontTextView titleText;

  public final View overlayView;

  /**
   * Backs getRoot; it and modalVideo are the same cast root, so both references reach one view.
   */
  private final ModalVideoView rootModalVideo;

  private ModalVideoLayoutBinding(ModalVideoView rootModalVideo, AdvView adView,
      ImageButton imageButton, BaseControlsView controlsView,
      FrameLayout containerLayout, ModalVideoView modalVideo,
      View contentView, ControlErrorView errorView,
      LinearLayout infoLayout, PlayPauseView playPauseView,
      View overlayView, CustomExoplayerView exoPlayerView,
      SafeAreaView safeAreaView, SeekBarsView seekBarsView,
      FontTextView titleText, ImageView posterImage,
      FrameLayout bottomContainer) {
    this.rootModalVideo = rootModalVideo;
    this.adView = adView;
    this.imageButton = imageButton;
    this.controlsView = controlsView;
    this.containerLayout = containerLayout;
    this.modalVideo = modalVideo;
    this.contentView = contentView;
    this.errorView = errorView;
    this.infoLayout = infoLayout;
    this.playPauseView = playPauseView;
    this.overlayView = overlayView;
    this.exoPlayerView = exoPlayerView;
    this.safeAreaView = safeAreaView;
    this.seekBarsView = seekBarsView;
    this.titleText = titleText;
    this.posterImage = posterImage;
    this.bottomContainer = bottomContainer;
  }

  @Override
  public ModalVideoView getRoot() {
    return rootModalVideo;
  }

  public static ModalVideoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModalVideoLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it;
    // attachToParent true then needs a non-null parent, and the binding is returned either way.
    View root = inflater.inflate(R.layout.modal_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModalVideoLayoutBinding bind(View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found, which the message below names.
    int id;
    // Breaking out of this block skips the constructor and falls through to the throw; reaching
    // its end means every lookup succeeded. Lookups run in this order, so when several views are
    // absent only the first one in this order is reported.
    missingId: {
      id = R.id.ad_view;
      // findChildViewById returns null when no descendant of the root has this ID; a view with the
      // ID but of another type fails with ClassCastException on assignment.
      AdvView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.controls_view;
      BaseControlsView controlsView = ViewBindings.findChildViewById(rootView, id);
      if (controlsView == null) {
        break missingId;
      }

      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The root is taken as the modal video view with no lookup; a root of another type throws
      // ClassCastException here, before the remaining IDs are checked.
      ModalVideoView modalVideo = (ModalVideoView) rootView;

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.error_view;
      ControlErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.play_pause_view;
      PlayPauseView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.exo_player_view;
      CustomExoplayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.safe_area_view;
      SafeAreaView safeAreaView = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaView == null) {
        break missingId;
      }

      id = R.id.seek_bars_view;
      SeekBarsView seekBarsView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarsView == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      return new ModalVideoLayoutBinding((ModalVideoView) rootView, adView, imageButton,
          controlsView, containerLayout, modalVideo, contentView, errorView, infoLayout,
          playPauseView, overlayView, exoPlayerView, safeAreaView, seekBarsView, titleText,
          posterImage, bottomContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing poster
    // image reports a name ending in id/poster_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
