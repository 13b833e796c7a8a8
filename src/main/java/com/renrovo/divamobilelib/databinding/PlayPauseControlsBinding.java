/*
 * Holds typed references to the play and pause control views. inflate builds
 * R.layout.play_pause_controls and passes the root to bind. bind resolves seven required children
 * by id: the play and pause view, rewind and forward buttons, two frames and two text views. It
 * throws on the first one absent, then the private constructor stores them. The root must be a
 * LinearLayout.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.PlayPauseView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PlayPauseControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayPauseView playPauseView;

  @NonNull
  public final ImageButton rewindButton;

  @NonNull
  public final FrameLayout controlFrame;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final FrameLayout forwardFrame;

  @NonNull
  public final FontTextView secondaryText;

  private PlayPauseControlsBinding(@NonNull LinearLayout rootView,
      @NonNull PlayPauseView playPauseView, @NonNull ImageButton rewindButton,
      @NonNull FrameLayout controlFrame, @NonNull FontTextView timeText,
      @NonNull ImageButton forwardButton, @NonNull FrameLayout forwardFrame,
      @NonNull FontTextView secondaryText) {
    this.rootView = rootView;
    this.playPauseView = playPauseView;
    this.rewindButton = rewindButton;
    this.controlFrame = controlFrame;
    this.timeText = timeText;
    this.forwardButton = forwardButton;
    this.forwardFrame = forwardFrame;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPauseControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPauseControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the root takes layout params from parent without being attached;
    // attachToParent true then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.play_pause_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPauseControlsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before every lookup so the break carries the missing view's id; lookups run in
    // this fixed order, so with both time_text and secondary_text absent only time_text is
    // reported.
    missingId: {
      id = R.id.play_pause_view;
      PlayPauseView playPauseView = (PlayPauseView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      // A view of another type under this id fails the cast with ClassCastException instead of the
      // missing-view message.
      ImageButton rewindButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.control_frame;
      FrameLayout controlFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlFrame == null) {
        break missingId;
      }

      id = R.id.time_text;
      FontTextView timeText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageButton forwardButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.forward_frame;
      FrameLayout forwardFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (forwardFrame == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      FontTextView secondaryText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PlayPauseControlsBinding((LinearLayout) rootView, playPauseView, rewindButton,
          controlFrame, timeText, forwardButton, forwardFrame, secondaryText);
    }
    // getResourceName gives the id's full resource name, so the message names the missing entry
    // and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
