/*
 * Binds an overlay layout's four required children to typed fields. inflate merges the layout into
 * a non-null parent and then binds that parent, so the parent is the root the binding reports.
 * bind looks the children up in a fixed order and throws on the first absent one with its resource
 * name, so a binding exists only when all four are present.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ConstraintLayout bottomPanel;

  private OverlayBinding(@NonNull View rootView, @NonNull ImageButton closeButton,
      @NonNull ImageView logo, @NonNull ConstraintLayout topPanel,
      @NonNull ConstraintLayout bottomPanel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.logo = logo;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null; its return value is
    // dropped and parent is bound instead.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.overlayCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.overlayLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.overlayTopPanel;
      // Typed as ConstraintLayout, so a view with this ID but of another class throws
      // ClassCastException on this line instead of reaching the missing-view message.
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.overlayBottomPanel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      return new OverlayBinding(rootView, closeButton, logo, topPanel, bottomPanel);
    }
    // id still holds the last ID tried, which is the one that was missing.
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
