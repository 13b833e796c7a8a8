/*
 * Gives typed access to a card layout's views. inflate builds the layout from a DivaResourceIds
 * entry and passes it to bind, which requires seven children and fails by naming the first one
 * missing. The add button and the content view are looked up in the constructor without a check,
 * so they are null when the layout lacks them. Every field is set once and never reassigned.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renrovo.divamobilelib.R;
import androidx.viewbinding.ViewBindings;
import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.DivaBadgeView;

/**
 * View binding of the player's compact video card (layout diva_card_item: the end-of-play, highlights and video-list rows), written from the adapters that read it.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar divaVideoCountdownProgress;

  @NonNull
  public final TextView divaVideoCountdownText;

  @NonNull
  public final DivaBadgeView divaVideolistBadge;

  @NonNull
  public final TextView divaVideolistDescription;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  // The multivideo add button and the row's content background (VideoListAdapter).
  public final ImageView divaMultivideoAddBtn;
  public final View content;

  /**
   * Takes the seven views bind has already verified and resolves the two unchecked ones from the
   * root.
   */
  private CardItemBinding(@NonNull View rootView, @NonNull ProgressBar divaVideoCountdownProgress, @NonNull TextView divaVideoCountdownText, @NonNull DivaBadgeView divaVideolistBadge, @NonNull TextView divaVideolistDescription, @NonNull TextView duration, @NonNull ImageView icon, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.divaVideoCountdownProgress = divaVideoCountdownProgress;
    this.divaVideoCountdownText = divaVideoCountdownText;
    this.divaVideolistBadge = divaVideolistBadge;
    this.divaVideolistDescription = divaVideolistDescription;
    this.duration = duration;
    this.icon = icon;
    this.subtitle = subtitle;
    // findViewById returns null for an absent id, so callers must null-check these two fields.
    this.divaMultivideoAddBtn = rootView.findViewById(R.id.diva_multivideo_add_btn);
    this.content = rootView.findViewById(R.id.diva_card_content);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned root is the card itself, and it is added
    // to the parent by hand. With attachToParent true, a null parent throws here.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.cardItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the first view that was
    // missing.
    int id;
    // Each null lookup breaks out of this labelled block; reaching the return inside means all
    // seven views exist.
    missingId: {
      id = DivaResourceIds.StringGroup.divaVideoCountdownProgress;
      ProgressBar divaVideoCountdownProgress = ViewBindings.findChildViewById(rootView, id);
      if (divaVideoCountdownProgress == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.divaVideoCountdownText;
      TextView divaVideoCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (divaVideoCountdownText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.divaVideolistBadge;
      DivaBadgeView divaVideolistBadge = ViewBindings.findChildViewById(rootView, id);
      if (divaVideolistBadge == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.divaVideolistDescription;
      TextView divaVideolistDescription = ViewBindings.findChildViewById(rootView, id);
      if (divaVideolistDescription == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cardDuration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cardIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cardSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new CardItemBinding(rootView, divaVideoCountdownProgress, divaVideoCountdownText, divaVideolistBadge, divaVideolistDescription, duration, icon, subtitle);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view throws from bind itself, so a mismatched layout fails at binding
    // time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
