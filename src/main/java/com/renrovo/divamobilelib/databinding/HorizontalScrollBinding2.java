/*
 * Inflates layout IntegerGroup.integerF0 directly into a required parent and binds that parent as
 * the root, so getRoot returns the caller's own ViewGroup. bind then finds a ConstraintLayout, a
 * HorizontalScrollView and a FrameLayout among the parent's descendants, in that order, and throws
 * on the first one missing. All three are kept as final public fields for callers to read.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the horizontal scrolling container view.
 */
public final class HorizontalScrollBinding2 implements ViewBinding {
  /**
   * Typed as View, not a layout subclass, because it is whatever parent or view was handed to
   * bind.
   */
  private final View rootView;

  @NonNull public final FrameLayout frameLayout;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final HorizontalScrollView scrollView;

  private HorizontalScrollBinding2(
      @NonNull View rootView,
      @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout contentLayout,
      @NonNull HorizontalScrollView scrollView
  ) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScrollBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent, which is why bind searches
    // parent rather than a returned view.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerF0, parent);
    return bind(parent);
  }

  @NonNull
  public static HorizontalScrollBinding2 bind(@NonNull View rootView) {
    int id;
    // Example: if the scroll view and the frame layout are both missing but this ConstraintLayout
    // is present, the exception names StringGroup.stringL4, the next id checked. It names
    // StringGroup.stringUpperX only when this lookup fails too.
    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperX);
    if (contentLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperX;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringL4);
    if (scrollView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringL4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperP4);
    if (frameLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperP4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new HorizontalScrollBinding2(rootView, frameLayout, contentLayout, scrollView);
  }
}
