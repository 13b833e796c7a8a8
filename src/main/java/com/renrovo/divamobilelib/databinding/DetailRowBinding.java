/*
 * Inflates layout IntegerGroup.integerE and resolves five required descendants of a
 * ConstraintLayout root: two plain Views, an ImageView and two FontTextViews. Both inflate
 * overloads funnel into bind, which is also the entry point for a view tree that already exists.
 * bind checks the ids in a fixed order and throws on the first one absent, then casts the root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a constraint layout with an icon, two plain views and two text labels.
 */
public final class DetailRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull public final View dividerView;

  @NonNull public final ImageView iconView;

  @NonNull public final View separatorView;

  @NonNull public final FontTextView subtitleView;

  @NonNull public final FontTextView titleView;

  private DetailRowBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View divider,
      @NonNull ImageView icon,
      @NonNull View separator,
      @NonNull FontTextView subtitle,
      @NonNull FontTextView title
  ) {
    this.rootView = rootView;
    this.dividerView = divider;
    this.iconView = icon;
    this.separatorView = separator;
    this.subtitleView = subtitle;
    this.titleView = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload: the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that bind always receives the inflated root rather than the parent,
    // while parent still supplies layout params. With attachToParent true, a null parent throws at
    // addView.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerE, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailRowBinding bind(@NonNull View rootView) {
    int id;
    // The id local exists only to build the error message, where getResourceName turns it into the
    // resource's name. For example, if both the icon and the title are absent, the message names
    // StringGroup.stringK, because its check runs first.
    View dividerView = ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringJ);
    if (dividerView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringJ;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A view under this id that is not an ImageView throws ClassCastException instead of reaching
    // the null check.
    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringK);
    if (iconView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringK;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    View separatorView = ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringL);
    if (separatorView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringL;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView subtitleView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringM);
    if (subtitleView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringM;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringN);
    if (titleView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringN;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The ConstraintLayout cast comes last, so a root of another type passes all five lookups
    // before failing with ClassCastException. The constructor takes two View and two FontTextView
    // parameters, so swapping same-typed arguments would compile and bind the wrong views.
    return new DetailRowBinding((ConstraintLayout) rootView, dividerView, iconView, separatorView, subtitleView, titleView);
  }
}
