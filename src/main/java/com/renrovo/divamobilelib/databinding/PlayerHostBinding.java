/*
 * Binds the player host layout, in which one alert view is required and seven other views are
 * optional. The short inflate delegates to the full one with no parent; the full one inflates
 * detached, attaches only when asked and then binds the new root. bind looks the optional views up
 * without checking, so their fields are null when the layout lacks them, and it throws only if the
 * alert view is missing. Callers have to null-check every @Nullable field before use.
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

import com.renrovo.divamobilelib.ui.AdditionalInfo.AdditionalInfo;
import com.renrovo.divamobilelib.ui.AlertView;
import com.renrovo.divamobilelib.ui.ECommerceNotificationView;
import com.renrovo.divamobilelib.ui.ModalVideoHostView;
import com.renrovo.divamobilelib.ui.PitchView;
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout;
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelOutsidePlayerView;

public final class PlayerHostBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the layout has no view with this ID; it is looked up before the required check but
   * kept only if the alert view is found.
   */
  @Nullable
  public final AdditionalInfo additionalInfo;

  /**
   * The one field guaranteed non-null, because bind throws without it.
   */
  @NonNull
  public final AlertView alertView;

  @Nullable
  public final ECommerceNotificationView notificationView;

  @Nullable
  public final FloatingPanelOutsidePlayerView floatingPanel;

  @Nullable
  public final ModalVideoHostView modalHost;

  /**
   * Looked up by ID under the root rather than being the root, and may be null.
   */
  @Nullable
  public final ConstraintLayout container;

  @Nullable
  public final PitchView pitchView;

  @Nullable
  public final PlayerWrapperFrameLayout playerWrapper;

  private PlayerHostBinding(@NonNull View rootView, @Nullable AdditionalInfo additionalInfo,
      @NonNull AlertView alertView, @Nullable ECommerceNotificationView notificationView,
      @Nullable FloatingPanelOutsidePlayerView floatingPanel, @Nullable ModalVideoHostView modalHost,
      @Nullable ConstraintLayout container, @Nullable PitchView pitchView,
      @Nullable PlayerWrapperFrameLayout playerWrapper) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.alertView = alertView;
    this.notificationView = notificationView;
    this.floatingPanel = floatingPanel;
    this.modalHost = modalHost;
    this.container = container;
    this.pitchView = pitchView;
    this.playerWrapper = playerWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root is returned; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.playerHost, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerHostBinding bind(@NonNull View rootView) {
    // Only the alert view is required; the other views may be absent from this layout.
    AdditionalInfo additionalInfo = ViewBindings.findChildViewById(rootView,
        com.renrovo.divamobilelib.DivaResourceIds.StringGroup.additionalInfo);

    // Only the alert view's ID is ever stored in id, so when the exception is thrown it always
    // names that resource.
    int id;
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.alertView;
      AlertView alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }

      // The optional lookups come after the alert check, so they are skipped when binding is about
      // to fail.
      ECommerceNotificationView notificationView = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.notificationView);

      FloatingPanelOutsidePlayerView floatingPanel = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.floatingPanel);

      ModalVideoHostView modalHost = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.modalHost);

      ConstraintLayout container = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.playerHostContainer);

      PitchView pitchView = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.pitchView);

      PlayerWrapperFrameLayout playerWrapper = ViewBindings.findChildViewById(rootView,
          com.renrovo.divamobilelib.DivaResourceIds.StringGroup.playerWrapper);

      // Root is passed uncast, so any view class is accepted as the host root.
      return new PlayerHostBinding(rootView, additionalInfo, alertView, notificationView,
          floatingPanel, modalHost, container, pitchView, playerWrapper);
    }
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
