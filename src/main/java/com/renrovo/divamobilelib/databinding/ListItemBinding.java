/*
 * Inflates layout IntegerGroup.integerG0 into a required parent and binds seven required
 * descendants of that parent: two LinearLayouts, two FontTextViews, two ImageViews and a
 * RelativeLayout. The parent itself is the root, so getRoot returns the ViewGroup the caller
 * supplied. bind checks the ids one by one in a fixed order and throws on the first one missing,
 * naming it by resource name. The constructor takes several parameters of the same type, so its
 * argument order must match the meaning of each field.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with two images, two text labels and container layouts,
 * inflated directly into its parent.
 */
public final class ListItemBinding implements ViewBinding {
  /**
   * A plain View because it is the parent passed to inflate, or any view given to bind, and no
   * cast is applied.
   */
  private final View rootView;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final FontTextView titleText;

  @NonNull public final ImageView thumbnailView;

  @NonNull public final FontTextView subtitleText;

  @NonNull public final RelativeLayout overlayLayout;

  @NonNull public final ImageView badgeIcon;

  @NonNull public final LinearLayout footerLayout;

  private ListItemBinding(
      @NonNull View rootView,
      @NonNull LinearLayout containerLayout,
      @NonNull FontTextView titleText,
      @NonNull ImageView thumbnailView,
      @NonNull FontTextView subtitleText,
      @NonNull RelativeLayout overlayLayout,
      @NonNull ImageView badgeIcon,
      @NonNull LinearLayout footerLayout
  ) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.thumbnailView = thumbnailView;
    this.subtitleText = subtitleText;
    this.overlayLayout = overlayLayout;
    this.badgeIcon = badgeIcon;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit runtime check, because @NonNull is only an annotation and does not stop a null
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // bind must search parent for them.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerG0, parent);
    return bind(parent);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only the footer layout is absent, the six earlier lookups succeed and the
    // exception names StringGroup.stringUpperB5. If the container is also absent,
    // StringGroup.stringUpperQ is named instead, because it is checked first.
    LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperQ);
    if (containerLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperQ;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperT2);
    if (titleText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperT2;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperU2);
    if (thumbnailView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperU2;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperW2);
    if (subtitleText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperW2;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Casts are checked only at runtime: a view under this id that is not a RelativeLayout throws
    // ClassCastException, not the NullPointerException below.
    RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringX3);
    if (overlayLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringX3;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperI3);
    if (badgeIcon == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperI3;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB5);
    if (footerLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB5;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Several arguments share a type: titleText and subtitleText, containerLayout and
    // footerLayout, and thumbnailView and badgeIcon. Swapping either view in a pair here would
    // still compile but would bind the wrong views.
    return new ListItemBinding(rootView, containerLayout, titleText, thumbnailView, subtitleText, overlayLayout, badgeIcon, footerLayout);
  }
}
