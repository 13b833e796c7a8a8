/*
 * Binds the font_text layout. bind requires an icon, primary and secondary FontTextViews, and a
 * LinearLayoutCompat list, throwing on the first one that is missing. The constructor also looks
 * up a replay button, a multiview title and a close button, and these three may be absent. inflate
 * inflates the layout without attaching, adds it to the parent on request, and binds the inflated
 * root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class FontTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the icon id, not an iconImage id.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FontTextView primaryText;

  @NonNull
  public final LinearLayoutCompat listLayout;

  @NonNull
  public final FontTextView secondaryText;

  // The minimal end board's replay button, multiview title and close button (EndOfPlayMinimalView).
  public final ImageButton divaEopReplayBtn;
  public final FontTextView divaEopMultiviewTitle;
  public final ImageButton closeMultiviewBtn;

  private FontTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull FontTextView primaryText, @NonNull LinearLayoutCompat listLayout,
      @NonNull FontTextView secondaryText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.listLayout = listLayout;
    this.secondaryText = secondaryText;
    // These lookups are optional. findViewById returns null for an absent id and the fields carry
    // no @NonNull, so callers must handle null; an absent view here does not stop bind from
    // succeeding.
    this.divaEopReplayBtn = rootView.findViewById(R.id.diva_eop_replay_btn);
    this.divaEopMultiviewTitle = rootView.findViewById(R.id.diva_eop_multiview_title);
    this.closeMultiviewBtn = rootView.findViewById(R.id.close_multiview_btn);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.font_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontTextBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw after this block, with id still naming the view that
    // was missing.
    missingId: {
      id = R.id.icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.primaryText;
      FontTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayoutCompat listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      FontTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FontTextBinding((ConstraintLayout) rootView, iconImage, primaryText, listLayout,
          secondaryText);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
