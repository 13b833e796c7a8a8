/*
 * Binds the loading-indicator layout's title text, progress bar and close button. inflate merges
 * the layout into a caller-supplied parent, and bind finds the three children under that parent,
 * which then serves as the binding's root. A missing child makes bind throw a NullPointerException
 * naming the first absent resource id.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.FontTextView;

public final class LoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Private, and reached only from bind once all three views are known to be non-null.
   */
  private LoadingIndicatorBinding(@NonNull View rootView, @NonNull FontTextView titleText,
      @NonNull ProgressBar progressBar, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views directly to parent, since this is the two-argument form with a
    // non-null root. getRoot therefore later returns parent rather than a separate inflated root.
    inflater.inflate(DivaResourceIds.IntegerGroup.loadingIndicator, parent);
    return bind(parent);
  }

  @NonNull
  public static LoadingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child leaves the block with its id for the error below.
    missingId: {
      id = DivaResourceIds.StringGroup.loadingTitleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.loadingProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.loadingCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new LoadingIndicatorBinding(rootView, titleText, progressBar, closeButton);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. For
    // example, it gives the close button's name when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
