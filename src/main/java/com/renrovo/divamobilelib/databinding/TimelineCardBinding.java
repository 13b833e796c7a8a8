/*
 * Binds a layout whose root is itself the TimelineCardView, so there are no children to look up:
 * bind only rejects null and casts the root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.TimelineCardView;
import androidx.viewbinding.ViewBinding;

public final class TimelineCardBinding implements ViewBinding {
  @NonNull
  private final TimelineCardView rootView;

  private TimelineCardBinding(@NonNull TimelineCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TimelineCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for layout params only; attachToParent true adds the root by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.timeline_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineCardBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard and throws with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TimelineCardView.
    return new TimelineCardBinding((TimelineCardView) rootView);
  }
}
