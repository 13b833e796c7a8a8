/*
 * Holds typed references to the views of the badge layout so callers do not repeat id lookups.
 * inflate builds R.layout.diva_badge_layout and passes the root to bind. bind looks up twelve
 * required children by id, casts each to its expected type and throws on the first one that is
 * absent; only then does the private constructor store them. The constructor also looks up four
 * commentary views with plain findViewById, and those four are optional.
 * NestedBadgeRecyclerBinding calls this bind to wrap its header.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.DivaBadgeView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private, so instances come only from bind; every field is final, so a binding
 * never changes which views it points to.
 */
public final class DivaBadgeLayoutBinding implements ViewBinding {
  /**
   * Same object as rootLayout, because bind casts the one root view for both.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View contentView;

  @NonNull
  public final DivaBadgeView badgeView;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FontTextView durationText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView checkImage;

  // The commentary row's time, media action icon, next label and timeline (CommentaryAdapter); its pinned badge is the badge view.
  public final FontTextView time;
  public final ImageView commentaryMediaActionIcon;
  public final FontTextView commentaryNextLabel;
  public final View commentaryTimelineContainer;
  /**
   * Returns the same badgeView instance; no separate pinned view is looked up.
   */
  @NonNull public DivaBadgeView getCommentaryBadgePinned() { return badgeView; }

  private DivaBadgeLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull View contentView,
      @NonNull DivaBadgeView badgeView, @NonNull LinearLayoutCompat rootLayout,
      @NonNull ImageView icon, @NonNull FontTextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull FontTextView subtitleText,
      @NonNull LinearLayout infoLayout, @NonNull FrameLayout overlayLayout,
      @NonNull ImageView badgeImage, @NonNull FontTextView durationText,
      @NonNull ImageView arrowImage, @NonNull ImageView checkImage) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.badgeView = badgeView;
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.infoLayout = infoLayout;
    this.overlayLayout = overlayLayout;
    this.badgeImage = badgeImage;
    this.durationText = durationText;
    this.arrowImage = arrowImage;
    this.checkImage = checkImage;
    // findViewById searches rootView and its whole subtree and returns null when the id is absent,
    // so unlike the required views these four fields can be null and need a check before use; a
    // view of another type under one of these ids throws ClassCastException on assignment.
    this.time = rootView.findViewById(R.id.commentary_time);
    this.commentaryMediaActionIcon = rootView.findViewById(R.id.commentary_media_action_icon);
    this.commentaryNextLabel = rootView.findViewById(R.id.commentary_next_label);
    this.commentaryTimelineContainer = rootView.findViewById(R.id.commentary_timeline_container);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DivaBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DivaBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it builds the root's layout params from parent but does
    // not attach it; attaching is left to addView below, and attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.diva_badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DivaBadgeLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves id holding the missing view's id, and the
    // first absent view in this order is the one reported; for example, if badge_content is found
    // but badge_view is absent, id equals R.id.badge_view at the break and the message names
    // badge_view.
    missingId: {
      id = R.id.badge_content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.badge_view;
      // A view of another type under this id fails the cast with ClassCastException instead of the
      // missing-view message.
      DivaBadgeView badgeView = (DivaBadgeView) ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so rootLayout and getRoot() return the same
      // object, and a root that is not a LinearLayoutCompat throws ClassCastException.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      id = R.id.badge_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.badge_title;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.badge_content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.badge_subtitle;
      FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.badge_info_layout;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.badge_overlay;
      FrameLayout overlayLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badge_duration;
      FontTextView durationText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.badge_arrow;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.badge_check;
      ImageView checkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new DivaBadgeLayoutBinding((LinearLayoutCompat) rootView, contentView, badgeView,
          rootLayout, icon, titleText, contentLayout, subtitleText, infoLayout, overlayLayout,
          badgeImage, durationText, arrowImage, checkImage);
    }
    // getResourceName turns the integer id into its full package:id/entry resource name, so the
    // message names the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
