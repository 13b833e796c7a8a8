/*
 * Binds a layout with a ConstraintLayout root holding one DivaMenuWebView. inflate creates the
 * root, optionally adds it to a parent, and bind checks for the web view before wrapping the root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.DivaMenuWebView;

public final class DivaMenuWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DivaMenuWebView menuWebView;

  private DivaMenuWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull DivaMenuWebView menuWebView) {
    this.rootView = rootView;
    this.menuWebView = menuWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DivaMenuWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DivaMenuWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.divaMenuWeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DivaMenuWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = DivaResourceIds.StringGroup.menuWebView;
      DivaMenuWebView menuWebView = ViewBindings.findChildViewById(rootView, id);
      if (menuWebView == null) {
        break missingId;
      }

      // The cast runs only after the web view was found. A root that holds the web view but is not
      // a ConstraintLayout fails here with a ClassCastException instead of the missing-id error.
      return new DivaMenuWebBinding((ConstraintLayout) rootView, menuWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
