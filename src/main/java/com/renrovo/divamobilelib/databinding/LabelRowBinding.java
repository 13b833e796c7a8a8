/*
 * Binds the label_row layout to its divider and label children; the LinearLayout root is also
 * exposed as content. inflate builds the tree, and every path ends in bind, which requires both
 * children to be present.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final FontTextView label;

  private LabelRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull View divider, @NonNull FontTextView label) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's type supply layout params for the
    // row. addView follows only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.label_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root itself serves as content, so this cast runs before any lookup. A root of another
      // type fails with ClassCastException even when both children exist.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.label_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.label;
      FontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootView and content are the same object, passed twice after the one cast.
      return new LabelRowBinding((LinearLayout) rootView, content, divider, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
