/*
 * Holds typed references to the fullscreen control bar's views. inflate builds
 * R.layout.fullscreen_control_bar and hands the root to bind. bind resolves six required children
 * by id and throws on the first absent one before the private constructor stores them. The root
 * must be a LinearLayout. FullscreenSeekBinding looks up the same first five ids but not the
 * status text.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.ControlBarSeekView;
import com.renrovo.divamobilelib.ui.ControlSwitchLiveState;
import com.renrovo.divamobilelib.ui.FullscreenView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FullscreenControlBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FullscreenView fullscreenView;

  @NonNull
  public final ImageView fullscreenIcon;

  @NonNull
  public final ControlBarSeekView seekView;

  @NonNull
  public final ControlSwitchLiveState liveSwitch;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final FontTextView statusText;

  private FullscreenControlBarBinding(@NonNull LinearLayout rootView,
      @NonNull FullscreenView fullscreenView, @NonNull ImageView fullscreenIcon,
      @NonNull ControlBarSeekView seekView, @NonNull ControlSwitchLiveState liveSwitch,
      @NonNull ImageView liveIcon, @NonNull FontTextView statusText) {
    this.rootView = rootView;
    this.fullscreenView = fullscreenView;
    this.fullscreenIcon = fullscreenIcon;
    this.seekView = seekView;
    this.liveSwitch = liveSwitch;
    this.liveIcon = liveIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenControlBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make the root's layout params from
    // parent, while attaching stays with addView; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fullscreen_control_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenControlBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup so a break carries the missing view's id; the lookups stop at
    // the first miss, so a layout lacking both live_icon and status_text reports only live_icon.
    missingId: {
      id = R.id.fullscreen_view;
      FullscreenView fullscreenView = (FullscreenView) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenView == null) {
        break missingId;
      }

      id = R.id.fullscreen_icon;
      ImageView fullscreenIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenIcon == null) {
        break missingId;
      }

      id = R.id.seek_view;
      // A view of another type under this id throws ClassCastException, not the missing-view
      // message.
      ControlBarSeekView seekView = (ControlBarSeekView) ViewBindings.findChildViewById(rootView, id);
      if (seekView == null) {
        break missingId;
      }

      id = R.id.live_switch;
      ControlSwitchLiveState liveSwitch = (ControlSwitchLiveState) ViewBindings.findChildViewById(rootView, id);
      if (liveSwitch == null) {
        break missingId;
      }

      id = R.id.live_icon;
      ImageView liveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      FontTextView statusText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type shows up as
      // ClassCastException and not as a missing id.
      return new FullscreenControlBarBinding((LinearLayout) rootView, fullscreenView, fullscreenIcon,
          seekView, liveSwitch, liveIcon, statusText);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
