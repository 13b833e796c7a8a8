/*
 * Holds typed references to the views of the list layout: header, footer, empty text, overlay,
 * divider, the RecyclerView, toolbar and status text. inflate creates the layout and passes its
 * root to bind, which looks up the eight required children in order and throws, naming the first
 * one missing. The constructor also fetches two end-of-play buttons by plain findViewById. Unlike
 * the required views, these two are not checked and stay null when the layout lacks them.
 */
package com.renrovo.divamobilelib.databinding;

import com.renrovo.divamobilelib.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat headerLayout;

  @NonNull
  public final LinearLayoutCompat footerLayout;

  @NonNull
  public final FontTextView emptyText;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final LinearLayoutCompat toolbarLayout;

  @NonNull
  public final FontTextView statusText;

  // The end board's all-stats and replay buttons (EndOfPlayCompleteView).
  public final Button divaEopAllStatsBtn;
  public final ImageButton divaEopReplayBtn;

  private ListLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat headerLayout,
      @NonNull LinearLayoutCompat footerLayout,
      @NonNull FontTextView emptyText,
      @NonNull RelativeLayout overlayLayout,
      @NonNull View dividerView,
      @NonNull RecyclerView itemList,
      @NonNull LinearLayoutCompat toolbarLayout,
      @NonNull FontTextView statusText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.emptyText = emptyText;
    this.overlayLayout = overlayLayout;
    this.dividerView = dividerView;
    this.itemList = itemList;
    this.toolbarLayout = toolbarLayout;
    this.statusText = statusText;
    // Found through the R.id table rather than DivaResourceIds, searching the root and its
    // descendants. A view that has the id but is of another type throws ClassCastException at the
    // assignment.
    this.divaEopAllStatsBtn = rootView.findViewById(R.id.diva_eop_all_stats_btn);
    this.divaEopReplayBtn = rootView.findViewById(R.id.diva_eop_replay_btn);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after a detached inflate, so passing true with a null
    // parent throws.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.listLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id = DivaResourceIds.StringGroup.headerLayout;
    // The lookup order decides which id the error names when several children are missing;
    // headerLayout is checked first.
    missingId: {
      LinearLayoutCompat headerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.footerLayout;
      LinearLayoutCompat footerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.emptyText;
      FontTextView emptyText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The overlayLayout field is read from the listOverlayLayout id. Here it is a
      // RelativeLayout, while ItemCardBinding's overlayLayout is a ConstraintLayout.
      id = DivaResourceIds.StringGroup.listOverlayLayout;
      RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.dividerView;
      // Kept as a plain View, so a view of any type with this id is accepted.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.itemList;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.toolbarLayout;
      LinearLayoutCompat toolbarLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.statusText;
      FontTextView statusText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ListLayoutBinding((ConstraintLayout) rootView, headerLayout, footerLayout, emptyText,
          overlayLayout, dividerView, itemList, toolbarLayout, statusText);
    }

    // Example: with emptyText absent, headerLayout and footerLayout are found, id has just been
    // set to the emptyText id, and the message names that resource.
    throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(id)));
  }
}
