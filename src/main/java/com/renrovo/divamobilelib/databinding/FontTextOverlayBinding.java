/*
 * Binds the font_text_overlay layout to typed references. inflate builds the view tree, then bind
 * finds the title text, icon, container and divider under the RelativeLayout root and passes them
 * to the private constructor. Both inflate methods end in bind, so a binding exists only when all
 * four children were found. Its fields are final and stay fixed for the binding's life.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class FontTextOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  private FontTextOverlayBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView title,
      @NonNull ImageView icon, @NonNull FrameLayout container, @NonNull View divider) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.container = container;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontTextOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params for the root from
   * parent without adding it. The view is added only when attachToParent is set, and parent must
   * then be non-null because addView is called on it directly.
   */
  @NonNull
  public static FontTextOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.font_text_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontTextOverlayBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the ID that failed, skips the return and falls through to the
    // throw. For example, if the icon lookup fails, the message ends with the name of R.id.icon in
    // package:id/icon form.
    missingId: {
      id = R.id.overlay_title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.overlay_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, and it throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FontTextOverlayBinding((RelativeLayout) rootView, title, icon, container, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
