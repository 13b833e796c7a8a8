/*
 * Inflates layout IntegerGroup.integerI and binds a LinearLayout root with one required
 * FontTextView beneath it. The root is exposed both through getRoot and through the
 * containerLayout field, the same object under two names.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a linear layout with a text label.
 */
public final class TextBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final FontTextView textView;

  private TextBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout,
      @NonNull FontTextView textView
  ) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so bind gets the layout root. addView attaches it afterwards
    // when requested, and that needs a non-null parent.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerI, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextBinding bind(@NonNull View rootView) {
    int id;
    // If no view under rootView has this id, the check throws and names the resource. A view of
    // another type under this id throws ClassCastException.
    FontTextView textView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperH);
    if (textView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperH;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast runs after the lookup, so a missing label is reported before a wrong root type.
    LinearLayout containerLayout = (LinearLayout) rootView;
    return new TextBinding(containerLayout, containerLayout, textView);
  }
}
