/*
 * Inflates layout IntegerGroup.integerE0 straight into a caller-supplied parent, then binds that
 * parent as the root, so getRoot returns the same ViewGroup the caller passed in. bind then finds
 * a LinearLayoutCompat and a FontTextView among the parent's descendants, in that order. The first
 * id it cannot find throws NullPointerException naming that id's resource.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a compat container with a text label, inflated directly into its parent.
 */
public final class CompatTextBinding implements ViewBinding {
  private final View rootView;

  @NonNull public final LinearLayoutCompat contentLayout;

  @NonNull public final FontTextView textView;

  private CompatTextBinding(
      @NonNull View rootView,
      @NonNull LinearLayoutCompat contentLayout,
      @NonNull FontTextView textView
  ) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompatTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull is only an annotation and does not stop a null argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // bind must search parent to find them.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerE0, parent);
    return bind(parent);
  }

  @NonNull
  public static CompatTextBinding bind(@NonNull View rootView) {
    int id;
    // Each result is cast to its expected type. A view with the right id but another type throws
    // ClassCastException rather than the NullPointerException below.
    LinearLayoutCompat contentLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringF2);
    if (contentLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringF2;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView textView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringG2);
    if (textView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringG2;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new CompatTextBinding(rootView, contentLayout, textView);
  }
}
