/*
 * Wraps a layout whose root is a ConstraintLayout and exposes that root both through getRoot and
 * as container. inflate builds the layout, optionally adds it to a parent, and hands the new root
 * to bind.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renrovo.divamobilelib.DivaResourceIds;

public final class ConstraintRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  private ConstraintRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so a given parent only supplies layout params. Adding the
    // view is left to the attachToParent branch, which needs a non-null parent.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.constraintRoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root layout itself.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // The root must be a ConstraintLayout, because any other view type fails this cast with a
    // ClassCastException.
    return new ConstraintRootBinding((ConstraintLayout) rootView, container);
  }
}
