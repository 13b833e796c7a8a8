/*
 * Inflates layout IntegerGroup.integerD into a required parent, then binds that parent as the root
 * and resolves an AdvPlayPauseView, an ImageView and a SafeAreaView beneath it. Lookups run in
 * that order, and the first absent id throws NullPointerException naming its resource. getRoot
 * returns whichever view bind received.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renrovo.divamobilelib.ui.AdvPlayPauseView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the play/pause button UI.
 */
public final class PlayPauseBinding implements ViewBinding {
  /**
   * Held as a plain View because inflate binds the parent it was given, whose type this class does
   * not fix. getRoot() returns it.
   */
  private final View rootView;

  @NonNull public final AdvPlayPauseView playPauseView;

  @NonNull public final ImageView imageView;

  @NonNull public final SafeAreaView safeAreaView;

  private PlayPauseBinding(
      @NonNull View rootView,
      @NonNull AdvPlayPauseView playPauseView,
      @NonNull ImageView imageView,
      @NonNull SafeAreaView safeAreaView
  ) {
    this.rootView = rootView;
    this.playPauseView = playPauseView;
    this.imageView = imageView;
    this.safeAreaView = safeAreaView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPauseBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull is not enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, and bind(parent) then finds them among the parent's
    // descendants.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerD, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayPauseBinding bind(@NonNull View rootView) {
    int id;
    // The result is cast to AdvPlayPauseView, so a different view type under this id throws
    // ClassCastException.
    AdvPlayPauseView playPauseView = (AdvPlayPauseView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringF);
    if (playPauseView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringF;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringR);
    if (imageView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringR;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Example: with the play/pause view and the image present but the safe-area view absent, bind
    // throws naming StringGroup.stringK4 after the first two lookups succeed.
    SafeAreaView safeAreaView = (SafeAreaView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringK4);
    if (safeAreaView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringK4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // rootView is the exact object passed in, so when reached through inflate, getRoot returns the
    // caller's parent.
    return new PlayPauseBinding(rootView, playPauseView, imageView, safeAreaView);
  }
}
