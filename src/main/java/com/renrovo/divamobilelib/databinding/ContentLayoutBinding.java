/*
 * Binds the content_layout layout, whose ConstraintLayout root also serves as the body layout, so
 * getRoot and bodyLayout return the same object. bind looks up the overlay, title, content layout,
 * two images, footer text and footer layout by id. It stops at the first absent view and throws
 * with that view's resource name. Otherwise it passes the cast root to the constructor twice. The
 * inflate overloads differ only in whether a parent is supplied and whether the inflated root is
 * then added to it.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class ContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View overlay;

  /**
   * Filled from the contentTitle id, not a titleText id, so layout edits must keep that id name.
   */
  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  /**
   * This is the root view itself, not a separate child, so changing its constraints or visibility
   * affects the whole layout.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final FontTextView footerText;

  @NonNull
  public final ConstraintLayout footerLayout;

  private ContentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull FontTextView titleText, @NonNull LinearLayout contentLayout,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull ConstraintLayout bodyLayout, @NonNull FontTextView footerText,
      @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.bodyLayout = bodyLayout;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent supplies layout params; a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps to the throw after this block, with id still set to the view that
    // failed.
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      // The body layout is the root view itself
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      // The root cast above runs before the footer lookups. A root that is not a ConstraintLayout
      // therefore fails with a ClassCastException before either footer id is checked.
      id = R.id.footerText;
      FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // bodyLayout is passed twice: once as the root and once as the body field.
      return new ContentLayoutBinding(bodyLayout, overlay, titleText, contentLayout,
          imageOne, imageTwo, bodyLayout, footerText, footerLayout);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
