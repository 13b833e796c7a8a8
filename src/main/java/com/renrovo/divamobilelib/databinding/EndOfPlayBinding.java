/*
 * Binds the eop layout, a ConstraintLayout that holds the complete and minimal end-of-play views,
 * a header, a divider and separator, an icon, and a SafeAreaView. bind requires those seven
 * children and throws on the first missing id. The constructor separately fetches the header
 * gradient and blur layer with plain findViewById, so those two fields can be null. The getDivaEop
 * getters return the same header, complete and minimal view objects as the public fields, under
 * other names.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.EndOfPlayCompleteView;
import com.renrovo.divamobilelib.ui.EndOfPlayMinimalView;
import com.renrovo.divamobilelib.ui.HeaderTitleView;
import com.renrovo.divamobilelib.ui.SafeAreaView;

public final class EndOfPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EndOfPlayCompleteView completeView;

  @NonNull
  public final HeaderTitleView headerView;

  @NonNull
  public final View separator;

  @NonNull
  public final EndOfPlayMinimalView minimalView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SafeAreaView safeArea;

  // The header gradient and blur layer the end-of-play layer switches between, and its views under the names it reads.
  public final View divaEopHeaderGradient;
  public final View divaEopBlurLayer;
  /**
   * Returns the existing headerView field; no second lookup happens.
   */
  @NonNull public HeaderTitleView getDivaEopHeader() { return headerView; }
  @NonNull public EndOfPlayCompleteView getDivaEopCompleteView() { return completeView; }
  @NonNull public EndOfPlayMinimalView getDivaEopMinimalView() { return minimalView; }

  private EndOfPlayBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EndOfPlayCompleteView completeView, @NonNull HeaderTitleView headerView,
      @NonNull View separator, @NonNull EndOfPlayMinimalView minimalView,
      @NonNull ImageView iconImage, @NonNull SafeAreaView safeArea) {
    this.rootView = rootView;
    this.divider = divider;
    this.completeView = completeView;
    this.headerView = headerView;
    this.separator = separator;
    this.minimalView = minimalView;
    this.iconImage = iconImage;
    this.safeArea = safeArea;
    // These lookups run in the constructor after bind has verified the required views, and a
    // missing result does not stop the binding from being created.
    this.divaEopHeaderGradient = rootView.findViewById(R.id.diva_eop_header_gradient);
    this.divaEopBlurLayer = rootView.findViewById(R.id.diva_eop_blur_layer);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndOfPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndOfPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.eop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndOfPlayBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw after this block. With several views absent, only the
    // first in this order is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.completeView;
      EndOfPlayCompleteView completeView = ViewBindings.findChildViewById(rootView, id);
      if (completeView == null) {
        break missingId;
      }

      id = R.id.headerView;
      HeaderTitleView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.minimalView;
      EndOfPlayMinimalView minimalView = ViewBindings.findChildViewById(rootView, id);
      if (minimalView == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The same R.id.safeArea constant is used by the chromeless player binding. The lookup
      // searches only this root, so the two layouts do not interfere.
      id = R.id.safeArea;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      // The cast requires the eop root to be a ConstraintLayout, matching getRoot.
      return new EndOfPlayBinding((ConstraintLayout) rootView, divider, completeView, headerView,
          separator, minimalView, iconImage, safeArea);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
