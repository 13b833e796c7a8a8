/*
 * Wraps a layout made of a header that is itself a full badge layout and a RecyclerView body.
 * inflate builds R.layout.nested_badge_recycler and passes the root to bind. bind finds the header
 * by id and wraps it with DivaBadgeLayoutBinding.bind, so the header's own required children are
 * checked as well, then finds the recycler.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovo.divamobilelib.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NestedBadgeRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DivaBadgeLayoutBinding headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private NestedBadgeRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull DivaBadgeLayoutBinding headerBinding, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedBadgeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedBadgeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nested_badge_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedBadgeRecyclerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.badge_header;
      // The header is found as a plain View; typing and its child checks are left to the nested
      // bind.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // A missing view inside the header throws from the nested bind, naming that inner id and not
      // badge_header, and the recycler is then never looked up; the header root must also be a
      // LinearLayoutCompat.
      DivaBadgeLayoutBinding binding_headerBinding = DivaBadgeLayoutBinding.bind(headerBinding);

      id = R.id.badge_recycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new NestedBadgeRecyclerBinding((LinearLayout) rootView, binding_headerBinding,
          recyclerView);
    }
    // Reached only when badge_header itself or badge_recycler is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
