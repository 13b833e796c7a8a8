/*
 * Gives typed access to the seven child views of the cached_image layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent only on request, and pass the root to bind. bind looks up each child by id in a fixed
 * order. It builds the immutable binding only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.CachedImageView;
import com.renrovo.divamobilelib.components.FontTextView;

public final class CachedImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CachedImageView cachedImage;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView durationText;

  private CachedImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout container,
      @NonNull CachedImageView cachedImage, @NonNull FontTextView titleText,
      @NonNull LinearLayout infoLayout, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.container = container;
    this.cachedImage = cachedImage;
    this.titleText = titleText;
    this.infoLayout = infoLayout;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CachedImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CachedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the adding is
    // done separately below. When attachToParent is true the parent must not be null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.cached_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CachedImageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return, and lands on the throw
    // below. The checks run top to bottom, so if firstImage and titleText are both absent, only
    // firstImage is reported.
    missingId: {
      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cachedImage;
      CachedImageView cachedImage = ViewBindings.findChildViewById(rootView, id);
      if (cachedImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException even when every child was found.
      return new CachedImageBinding((LinearLayout) rootView, firstImage, secondImage, container,
          cachedImage, titleText, infoLayout, durationText);
    }
    // Converts the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
