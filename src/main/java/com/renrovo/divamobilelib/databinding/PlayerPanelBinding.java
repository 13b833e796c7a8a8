/*
 * Holds typed references to the views of the player panel card and builds them from an inflated
 * view tree. inflate turns the layout into views and hands the root to bind. bind looks up each
 * required child by id in a fixed order and throws, naming the first missing id, before any
 * binding is built. The constructor then looks up the optional add button on its own.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renrovo.divamobilelib.R;
import androidx.viewbinding.ViewBindings;
import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.DivaBadgeView;

/**
 * View binding of the player's large video card (layout diva_player_panel: the end-of-play and video-list rows with a thumbnail), written from the adapters that read it.
 */
public final class PlayerPanelBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final View rootView;

  /**
   * Not a separate child: bind casts the root itself, so content and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View separator;

  @NonNull
  public final ProgressBar divaVideoCountdownProgress;

  @NonNull
  public final TextView divaVideoCountdownText;

  @NonNull
  public final DivaBadgeView divaVideolistBadge;

  @NonNull
  public final TextView divaVideolistDescription;

  // The multivideo add button (VideoListAdapter).
  public final ImageView divaMultivideoAddBtn;

  private PlayerPanelBinding(@NonNull View rootView, @NonNull ConstraintLayout content, @NonNull ImageView thumbnail, @NonNull TextView caption, @NonNull TextView subtitle, @NonNull View separator, @NonNull ProgressBar divaVideoCountdownProgress, @NonNull TextView divaVideoCountdownText, @NonNull DivaBadgeView divaVideolistBadge, @NonNull TextView divaVideolistDescription) {
    this.rootView = rootView;
    this.content = content;
    this.thumbnail = thumbnail;
    this.caption = caption;
    this.subtitle = subtitle;
    this.separator = separator;
    this.divaVideoCountdownProgress = divaVideoCountdownProgress;
    this.divaVideoCountdownText = divaVideoCountdownText;
    this.divaVideolistBadge = divaVideolistBadge;
    this.divaVideolistDescription = divaVideolistDescription;
    // Unlike the other views this one is not checked. findViewById searches the whole tree from
    // the root and gives null when no view has this id, so callers must handle null.
    this.divaMultivideoAddBtn = rootView.findViewById(R.id.diva_multivideo_add_btn);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added with addView.
   */
  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's layout params apply to the root;
    // attaching, if asked, happens only in the next step.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.playerPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPanelBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view.
    // The lookups run in order, so with both caption and subtitle missing, the message names the
    // caption's id.
    int id;
    missingId: {
      // The card's root is its content.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = DivaResourceIds.StringGroup.panelThumbnail;
      // findChildViewById searches the root's children and their descendants and returns null when
      // none has the id, which leads to the break.
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.panelCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.panelSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.panelSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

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

      // Reached only when all eight required views were found, so bind never returns a partly
      // filled binding.
      return new PlayerPanelBinding(rootView, content, thumbnail, caption, subtitle, separator, divaVideoCountdownProgress, divaVideoCountdownText, divaVideolistBadge, divaVideolistDescription);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
