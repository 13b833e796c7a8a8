/*
 * Holds typed references to the fullscreen seek layout's views. inflate builds
 * R.layout.fullscreen_seek and hands the root to bind. bind resolves five required children by id,
 * in the same order and with the same ids as FullscreenControlBarBinding minus status_text, and
 * throws on the first absent one. The root must be a LinearLayout.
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
import com.renrovo.divamobilelib.ui.ControlBarSeekView;
import com.renrovo.divamobilelib.ui.ControlSwitchLiveState;
import com.renrovo.divamobilelib.ui.FullscreenView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FullscreenSeekBinding implements ViewBinding {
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

  private FullscreenSeekBinding(@NonNull LinearLayout rootView,
      @NonNull FullscreenView fullscreenView, @NonNull ImageView fullscreenIcon,
      @NonNull ControlBarSeekView seekView, @NonNull ControlSwitchLiveState liveSwitch,
      @NonNull ImageView liveIcon) {
    this.rootView = rootView;
    this.fullscreenView = fullscreenView;
    this.fullscreenIcon = fullscreenIcon;
    this.seekView = seekView;
    this.liveSwitch = liveSwitch;
    this.liveIcon = liveIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it only makes layout params from parent; attachToParent true adds
    // the root by hand and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fullscreen_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenSeekBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so the break reports the first missing view in this order; if
    // fullscreen_view is absent, nothing after it is checked.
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

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FullscreenSeekBinding((LinearLayout) rootView, fullscreenView, fullscreenIcon,
          seekView, liveSwitch, liveIcon);
    }
    // The message carries the full resource name of the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
