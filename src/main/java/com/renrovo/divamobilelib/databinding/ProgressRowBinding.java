/*
 * Binds a progress-row layout made of a relative layout, a progress bar, a title text, a linear
 * layout and a close button. inflate merges the layout into a caller's parent, and bind finds the
 * five children beneath it, so the parent serves as the binding's root. All five are required.
 * bind checks them in field order and throws a NullPointerException naming the first missing
 * resource id.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.FontTextView;

public final class ProgressRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Private. bind is the only caller and passes views it has already checked against null.
   */
  private ProgressRowBinding(@NonNull View rootView, @NonNull RelativeLayout relativeLayout,
      @NonNull ProgressBar progressBar, @NonNull FontTextView titleText,
      @NonNull LinearLayout linearLayout, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.linearLayout = linearLayout;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent adds the layout's views into parent. Its
    // return value is dropped because bind works from parent directly.
    inflater.inflate(DivaResourceIds.IntegerGroup.progressRow, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the one that failed.
    // For example, with the container, bar and title present but no linear layout, the message
    // names the progressRowLinear resource and the close button is never checked.
    missingId: {
      id = DivaResourceIds.StringGroup.progressRowContainer;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.progressRowBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.progressRowTitle;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.progressRowLinear;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.progressRowCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ProgressRowBinding(rootView, relativeLayout, progressBar, titleText, linearLayout,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
