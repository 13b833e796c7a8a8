/*
 * Binds the views of an event-icon layout to typed fields so callers can reach them without
 * repeated lookups. inflate adds the layout's views straight into a given parent and then hands
 * that parent to bind, so the parent itself becomes the binding's root. bind looks up seven
 * required children in a fixed order and throws as soon as one is absent, naming its resource.
 * Only when all seven are found does it call the private constructor. The constructor then looks
 * up four further views by plain ID; these may come back null and never cause a failure.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renrovo.divamobilelib.R;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.components.EventIconImageView;
import com.renrovo.divamobilelib.components.FontTextView;

public final class EventIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final LinearLayoutCompat iconContainer;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final EventIconImageView eventIcon;

  @NonNull
  public final LinearLayoutCompat infoContainer;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final FontTextView secondText;

  // The highlight card's container, next button, type badge and info row (HighlightsEventCardView).
  public final View highlightEventContainer;
  public final View divaNextHighlightBtn;
  public final FontTextView highlightTypeBadgeFtv;
  public final View highlightEventInfoContainer;

  private EventIconBinding(@NonNull View rootView, @NonNull FontTextView titleText,
      @NonNull LinearLayoutCompat iconContainer, @NonNull LinearLayout eventLayout,
      @NonNull EventIconImageView eventIcon, @NonNull LinearLayoutCompat infoContainer,
      @NonNull FontTextView firstText, @NonNull FontTextView secondText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconContainer = iconContainer;
    this.eventLayout = eventLayout;
    this.eventIcon = eventIcon;
    this.infoContainer = infoContainer;
    this.firstText = firstText;
    this.secondText = secondText;
    // These four lookups run on the finished root and none is checked, so each field is null when
    // the layout lacks that ID.
    this.highlightEventContainer = rootView.findViewById(R.id.highlight_event_container);
    this.divaNextHighlightBtn = rootView.findViewById(R.id.diva_next_highlight_btn);
    this.highlightTypeBadgeFtv = rootView.findViewById(R.id.highlight_type_badge_ftv);
    this.highlightEventInfoContainer = rootView.findViewById(R.id.highlight_event_info_container);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EventIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the inflated views are attached to it and it is then
    // the root handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent; the returned view is ignored because bind works on parent.
    inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.eventIcon, parent);
    return bind(parent);
  }

  @NonNull
  public static EventIconBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventTitleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventIconContainer;
      LinearLayoutCompat iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventLayout;
      LinearLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventIcon;
      EventIconImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventInfoContainer;
      LinearLayoutCompat infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventFirstText;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.eventSecondText;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new EventIconBinding(rootView, titleText, iconContainer, eventLayout, eventIcon,
          infoContainer, firstText, secondText);
    }
    // getResourceName turns the failed ID into its full resource name, in the form
    // package:type/entry, so the message says which view was missing.
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
