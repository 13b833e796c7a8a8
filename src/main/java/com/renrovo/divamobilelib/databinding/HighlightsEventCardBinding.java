/*
 * Binds the highlights event card layout, whose root must be a ConstraintLayout, to typed fields.
 * The inflate overloads create the layout detached, attach it themselves only on request, and then
 * pass the new root to bind. bind checks five required children in order, stops at the first
 * missing one and throws with its resource name. Once all five are found, the root itself is cast
 * and stored twice, as the root and as container.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.EasterEggView;
import com.renrovo.divamobilelib.ui.HighlightsEventCardView;

public final class HighlightsEventCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final HighlightsEventCardView eventCard;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final EasterEggView easterEggView;

  /**
   * Refers to the same ConstraintLayout as rootView; no separate lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout container;

  private HighlightsEventCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView titleText, @NonNull HighlightsEventCardView eventCard,
      @NonNull FontTextView subtitleText, @NonNull ImageButton closeButton,
      @NonNull EasterEggView easterEggView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.eventCard = eventCard;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
    this.easterEggView = easterEggView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightsEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a card with no parent: no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightsEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root; parent, when
    // given, only supplies layout params here.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.highlightsEventCard, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightsEventCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.highlightsTitleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.highlightsEventCard;
      HighlightsEventCardView eventCard = ViewBindings.findChildViewById(rootView, id);
      if (eventCard == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.highlightsSubtitleText;
      FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.highlightsCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.easterEggView;
      EasterEggView easterEggView = ViewBindings.findChildViewById(rootView, id);
      if (easterEggView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of any other class throws
      // ClassCastException here, after all five children were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HighlightsEventCardBinding((ConstraintLayout) rootView, titleText, eventCard,
          subtitleText, closeButton, easterEggView, container);
    }
    // Only reached through a break, so id names the first absent child; for example, if the title
    // is present but the card is not, the card's resource name appears in the message.
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
