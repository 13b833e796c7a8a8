/*
 * Holds typed references to the views of the item card layout, so callers avoid repeated lookups.
 * inflate creates the layout and hands its root to bind. bind finds each required child by id in a
 * fixed order and either builds the binding or throws, naming the first missing view. Once the
 * binding is built, every field is final and points at a view found in that single pass.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.CachedImageView;
import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemCardBinding implements ViewBinding {
  /**
   * The layout root; containerLayout refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View previewFrame;

  @NonNull
  public final CachedImageView thumbnailImage;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Not looked up by id: bind casts the root view itself, so this is always the object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final CachedImageView posterImage;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView durationText;

  private ItemCardBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View previewFrame,
      @NonNull CachedImageView thumbnailImage,
      @NonNull FontTextView titleText,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout containerLayout,
      @NonNull CachedImageView posterImage,
      @NonNull ConstraintLayout overlayLayout,
      @NonNull FontTextView subtitleText,
      @NonNull FontTextView durationText) {
    this.rootView = rootView;
    this.previewFrame = previewFrame;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.posterImage = posterImage;
    this.overlayLayout = overlayLayout;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that inflate returns the layout root rather than the
    // parent, then adds the root by hand. Passing attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.itemCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id = DivaResourceIds.StringGroup.previewFrame;
    // The labelled block lets any failed lookup jump straight to the throw below, with id still
    // holding the id that was being searched for.
    missingId: {
      View previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      // id is updated before each lookup, so after a break it names the view that was not found.
      // For example, if the title is missing, id is left at cardTitleText.
      id = DivaResourceIds.StringGroup.thumbnailImage;
      CachedImageView thumbnailImage = (CachedImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cardTitleText;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, not the missing-view
      // error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = DivaResourceIds.StringGroup.posterImage;
      CachedImageView posterImage = (CachedImageView) ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cardOverlayLayout;
      ConstraintLayout overlayLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.subtitleText;
      FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.durationText;
      FontTextView durationText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      return new ItemCardBinding(containerLayout, previewFrame, thumbnailImage, titleText,
          contentLayout, containerLayout, posterImage, overlayLayout, subtitleText, durationText);
    }

    // getResourceName throws Resources.NotFoundException if id is not a resource known to the
    // root's Resources; that exception would then replace the NullPointerException.
    throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(id)));
  }
}
