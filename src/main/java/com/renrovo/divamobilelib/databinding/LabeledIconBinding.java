/*
 * Inflates layout IntegerGroup.integerB0 and binds a LinearLayout root holding a FontTextView and
 * an ImageView. The label is looked up first and then the icon, and each throws
 * NullPointerException with the id's resource name when absent. The root is exposed through both
 * getRoot and the public containerLayout field as one shared reference.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a linear layout with a text label next to an icon.
 */
public final class LabeledIconBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final FontTextView labelView;

  @NonNull public final ImageView iconView;

  private LabeledIconBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout,
      @NonNull FontTextView labelView,
      @NonNull ImageView iconView
  ) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.labelView = labelView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabeledIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabeledIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent but leaves
    // attaching to the addView below. That addView needs a non-null parent.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerB0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabeledIconBinding bind(@NonNull View rootView) {
    int id;
    // The result is cast to FontTextView, so a view under this id of another type throws
    // ClassCastException.
    FontTextView labelView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringP);
    if (labelView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringP;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringS3);
    if (iconView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringS3;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast comes after the lookups, so a missing child is reported before a root of the wrong
    // type.
    LinearLayout containerLayout = (LinearLayout) rootView;
    return new LabeledIconBinding(containerLayout, containerLayout, labelView, iconView);
  }
}
