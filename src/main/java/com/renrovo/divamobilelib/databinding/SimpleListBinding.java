/*
 * Binds the simple list layout: a LinearLayout root holding an icon, a title text and a
 * RecyclerView. bind finds the three children by ID in that order, and the first one absent ends
 * binding with a NullPointerException naming its resource.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class SimpleListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final RecyclerView recyclerView;

  public final FontTextView titleText;

  /**
   * The parameters come as icon, titleText, recyclerView, unlike the field order; each is assigned
   * by name, so the mismatch has no effect.
   */
  private SimpleListBinding(LinearLayout rootView, ImageView icon,
      FontTextView titleText, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SimpleListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SimpleListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SimpleListBinding bind(View rootView) {
    int id;
    // id keeps the last ID tried, so a break leaves it on the child that was not found for the
    // message below.
    missingId: {
      id = R.id.list_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_title;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException only after all three
      // children are found.
      return new SimpleListBinding((LinearLayout) rootView, icon, titleText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
