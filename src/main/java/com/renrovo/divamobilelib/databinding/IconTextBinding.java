/*
 * Inflates layout IntegerGroup.integerC0 with a LinearLayout root and resolves an ImageView and a
 * FontTextView beneath it. Callers get the root both from getRoot and from containerLayout, which
 * hold the same reference. The icon is looked up before the label, so the icon's id is reported
 * when both are absent.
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
 * View binding for a linear layout with an icon and text label.
 */
public final class IconTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final FontTextView labelView;

  @NonNull public final ImageView iconView;

  private IconTextBinding(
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
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: it passes null as parent, so the inflated root has no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own root, while parent
    // still informs its layout params.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerC0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById returns null when nothing under rootView has the id. The check turns that
    // null into a NullPointerException carrying the resource name.
    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperA);
    if (iconView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperA;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView labelView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB);
    if (labelView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast runs only after both lookups succeed. A root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout containerLayout = (LinearLayout) rootView;
    return new IconTextBinding(containerLayout, containerLayout, labelView, iconView);
  }
}
