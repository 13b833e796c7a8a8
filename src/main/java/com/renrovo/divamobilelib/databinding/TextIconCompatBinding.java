/*
 * Inflates layout IntegerGroup.integerF with a LinearLayoutCompat root and binds a FontTextView
 * and an ImageView beneath it. Both inflate overloads feed bind, which checks the title id before
 * the icon id, throws on the first one missing, then casts the root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a compat linear layout with a text label and an icon.
 */
public final class TextIconCompatBinding implements ViewBinding {
  /**
   * Typed LinearLayoutCompat so getRoot needs no cast; bind's last cast sets this type.
   */
  private final LinearLayoutCompat rootView;

  @NonNull public final FontTextView titleView;

  @NonNull public final ImageView iconView;

  private TextIconCompatBinding(
      @NonNull LinearLayoutCompat rootView,
      @NonNull FontTextView titleView,
      @NonNull ImageView iconView
  ) {
    // The root is not reused as a child field here. Only the title and icon are exposed besides
    // getRoot().
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TextIconCompatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextIconCompatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only. The inflater does not attach, so root is the layout root
    // that bind expects, and the addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerF, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextIconCompatBinding bind(@NonNull View rootView) {
    int id;
    // Example: in a layout that has the icon but no title, bind throws naming
    // StringGroup.stringUpperT0 and never looks up the icon.
    FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperT0);
    if (titleView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperT0;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperU0);
    if (iconView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperU0;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A root that is not a LinearLayoutCompat throws ClassCastException here, after both children
    // have been found.
    return new TextIconCompatBinding((LinearLayoutCompat) rootView, titleView, iconView);
  }
}
