/*
 * Binds the safe-area layout, whose root must be a ConstraintLayout, together with a nested
 * included layout that gets its own RecyclerLayoutBinding. inflate creates the layout detached,
 * attaches it on request and binds the new root. bind checks seven required views in order, binds
 * the included one as soon as it is found, and throws with the first missing ID's resource name.
 * The constructor adds two optional views by plain ID lookup, and getDivaHlViewTitle hands out the
 * title text under a second name.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renrovo.divamobilelib.R;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.SafeAreaView;

public final class SafeAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding over the included view, built by RecyclerLayoutBinding.bind inside this class's
   * bind.
   */
  @NonNull
  public final RecyclerLayoutBinding includedLayout;

  @NonNull
  public final LinearLayoutCompat compat;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final SafeAreaView safeArea;

  // The highlights layer's title, its badge and its container (HighlightsLayerView).
  public final FontTextView divaHlViewTitleBadge;
  public final View divaHlContainer;
  /**
   * Returns the same view as titleText; no separate lookup backs it.
   */
  @NonNull public FontTextView getDivaHlViewTitle() { return titleText; }

  private SafeAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerLayoutBinding includedLayout, @NonNull LinearLayoutCompat compat,
      @NonNull View divider, @NonNull RelativeLayout relativeLayout,
      @NonNull FontTextView titleText, @NonNull FontTextView subtitleText,
      @NonNull SafeAreaView safeArea) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.compat = compat;
    this.divider = divider;
    this.relativeLayout = relativeLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.safeArea = safeArea;
    // Looked up on the root after the required views and not checked, so each of these two fields
    // is null when its ID is absent.
    this.divaHlViewTitleBadge = rootView.findViewById(R.id.diva_hl_view_title_badge);
    this.divaHlContainer = rootView.findViewById(R.id.diva_hl_container);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching, if asked, is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.safeArea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAreaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaIncludedLayout;
      // Typed as plain View because it is wrapped in a nested binding instead of stored directly.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure raised inside the nested bind surfaces
      // before compat and the other views are checked; it is not caught here.
      RecyclerLayoutBinding binding_includedLayout = RecyclerLayoutBinding.bind(includedLayout);

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaCompat;
      LinearLayoutCompat compat = ViewBindings.findChildViewById(rootView, id);
      if (compat == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaRelativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaTitleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeAreaSubtitleText;
      FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.safeArea;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      // The root is cast only after all seven views are found, so a root that is not a
      // ConstraintLayout passes the checks and then throws ClassCastException here.
      return new SafeAreaBinding((ConstraintLayout) rootView, binding_includedLayout, compat, divider,
          relativeLayout, titleText, subtitleText, safeArea);
    }
    // id holds the ID that failed; for the included layout that is the include's own ID, not an ID
    // from inside it.
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
