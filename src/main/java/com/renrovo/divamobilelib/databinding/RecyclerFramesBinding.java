/*
 * Binds a layout that is inflated straight into a caller's container and not kept as a separate
 * root. inflate adds the recycler_frames views to parent and then binds parent itself, so getRoot
 * returns that parent. bind checks five required children by id and throws on the first that is
 * absent. There is no overload without a parent.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class RecyclerFramesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rightFrame;

  private RecyclerFramesBinding(@NonNull View rootView, @NonNull FontTextView titleText,
      @NonNull FrameLayout leftFrame, @NonNull View divider, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout rightFrame) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.leftFrame = leftFrame;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.rightFrame = rightFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFramesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with a NullPointerException named parent, since both the
    // inflation and bind use it as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so there is no addView step
    // and no attach choice.
    inflater.inflate(R.layout.recycler_frames, parent);
    // Binds parent and not the inflated result, so getRoot returns the caller's container and
    // lookups search everything under it.
    return bind(parent);
  }

  @NonNull
  public static RecyclerFramesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so the break reports the first missing view in this order.
    missingId: {
      id = R.id.frames_title;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.frames_left;
      FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.frames_divider;
      // The divider is kept as a plain View with no cast, so any view type with this id passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frames_recycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.frames_right;
      FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      // rootView is stored uncast because any View is accepted as the root here.
      return new RecyclerFramesBinding(rootView, titleText, leftFrame, divider, recyclerView,
          rightFrame);
    }
    // Names the missing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
