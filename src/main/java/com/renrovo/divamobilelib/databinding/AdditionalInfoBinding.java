/*
 * Holds typed references to the six views of the additional-info layout: an overlay, a header
 * title, a card, a relative layout, a tab widget and a view pager. inflate adds the layout's views
 * straight into a caller's parent, and bind then looks up each required child by id under that
 * parent, so the binding's root is the parent itself. bind returns an instance only when all six
 * views are found. Otherwise the first one missing stops the search and raises a
 * NullPointerException naming its resource id.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.AdditionalInfo.CustomOverlayView;
import com.renrovo.divamobilelib.ui.HeaderTitleView;
import com.renrovo.divamobilelib.ui.TabWidget;

public final class AdditionalInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomOverlayView overlayView;

  @NonNull
  public final HeaderTitleView headerTitle;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TabWidget tabWidget;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so every instance comes from bind, which passes in only views it has already found to
   * be non-null.
   */
  private AdditionalInfoBinding(@NonNull View rootView, @NonNull CustomOverlayView overlayView,
      @NonNull HeaderTitleView headerTitle, @NonNull CardView cardView,
      @NonNull RelativeLayout relativeLayout, @NonNull TabWidget tabWidget,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.headerTitle = headerTitle;
    this.cardView = cardView;
    this.relativeLayout = relativeLayout;
    this.tabWidget = tabWidget;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent rather than a separate root. The returned view is not kept, and parent is what
    // bind searches.
    inflater.inflate(DivaResourceIds.IntegerGroup.additionalInfo, parent);
    return AdditionalInfoBinding.bind(parent);
  }

  @NonNull
  public static AdditionalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its test, so a break leaves id holding the first view not found.
    // For example, with the overlay present but no header title, the message names the header
    // title's id and the remaining four views are never searched.
    missingId: {
      id = DivaResourceIds.StringGroup.customOverlay;
      CustomOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.headerTitle;
      HeaderTitleView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.infoCard;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.infoContainer;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.tabWidget;
      TabWidget tabWidget = ViewBindings.findChildViewById(rootView, id);
      if (tabWidget == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AdditionalInfoBinding(rootView, overlayView, headerTitle, cardView, relativeLayout,
          tabWidget, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
