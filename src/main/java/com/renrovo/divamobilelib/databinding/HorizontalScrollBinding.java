/*
 * Binds a horizontal scroll layout's two children, the scroll view and the container of its items,
 * to typed fields. inflate attaches the layout to a non-null parent and binds that parent as the
 * root. bind throws with the resource name of the first child it cannot find.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HorizontalScrollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final HorizontalScrollView scrollView;

  private HorizontalScrollBinding(@NonNull View rootView, @NonNull LinearLayout itemsContainer,
      @NonNull HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.itemsContainer = itemsContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nothing to bind, since the parent rather than an inflated view
    // becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.horizontalScroll, parent);
    return bind(parent);
  }

  @NonNull
  public static HorizontalScrollBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked before the scroll view, so when both are missing the message names the items
      // container.
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView here is whatever view bind was given, with no cast to a specific type.
      return new HorizontalScrollBinding(rootView, itemsContainer, scrollView);
    }
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
