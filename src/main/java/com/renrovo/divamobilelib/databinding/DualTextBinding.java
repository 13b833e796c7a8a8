/*
 * Inflates layout IntegerGroup.integerH, whose root must be a LinearLayout holding two required
 * FontTextView descendants. The root is exposed twice, through getRoot and through
 * containerLayout, and both refer to the same object. bind resolves the two labels first and casts
 * the root last.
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
 * View binding for a linear layout with two text labels.
 */
public final class DualTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final FontTextView primaryText;

  @NonNull public final FontTextView secondaryText;

  private DualTextBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout,
      @NonNull FontTextView primaryText,
      @NonNull FontTextView secondaryText
  ) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned View is the layout root. The optional addView
    // then attaches it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerH, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualTextBinding bind(@NonNull View rootView) {
    int id;
    // Order decides which error surfaces: primaryText is checked before secondaryText, so a layout
    // lacking both reports StringGroup.stringUpperC.
    FontTextView primaryText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperC);
    if (primaryText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperC;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView secondaryText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperD);
    if (secondaryText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperD;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast runs after the lookups, so a missing label surfaces as NullPointerException before
    // a non-LinearLayout root would surface as ClassCastException.
    LinearLayout containerLayout = (LinearLayout) rootView;
    return new DualTextBinding(containerLayout, containerLayout, primaryText, secondaryText);
  }
}
