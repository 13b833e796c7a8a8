/*
 * Binds the font_text_pair layout by inflating it directly into a required parent and then
 * treating that parent as the root, so getRoot returns the parent rather than a view from the
 * layout. bind resolves the layout, two texts and the footer by id, throwing with the first
 * missing id's resource name. getEtEventsContainer returns the same object as the layout field.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;

public final class FontTextPairBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FontTextView firstText;

  @NonNull
  public final FontTextView secondText;

  @NonNull
  public final LinearLayout footerLayout;

  // The timeline's events container under the name the enhanced timeline reads it by.
  @NonNull public ConstraintLayout getEtEventsContainer() { return layout; }

  /**
   * The root is typed as a plain View because it is whatever parent the caller supplied.
   */
  private FontTextPairBinding(@NonNull View rootView, @NonNull ConstraintLayout layout,
      @NonNull FontTextView firstText, @NonNull FontTextView secondText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.layout = layout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FontTextPairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. This check fails early with the message "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the layout's views to that parent
    // and returns the parent. That is why bind receives parent and the inflate result is ignored.
    inflater.inflate(R.layout.font_text_pair, parent);
    return bind(parent);
  }

  @NonNull
  public static FontTextPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null lookup breaks to the throw after this block; the first missing id in this order is
      // the one reported.
      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.firstText;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The layout id is pairFooter while the field is footerLayout.
      id = R.id.pairFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new FontTextPairBinding(rootView, layout, firstText, secondText, footerLayout);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
