/*
 * Binds the highlights_event layout. inflate creates the tree from the layout resource, and bind
 * resolves fourteen child views into final fields under a LinearLayoutCompat root: the back,
 * close, cast, play and next buttons, the event card, header, footer, image and texts. The
 * constructor is private, so callers get a binding only through bind, either directly on an
 * existing view or through one of the inflate methods. Lookups stop at the first absent ID and
 * throw, so a returned binding never holds a null field.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.CachedImageView;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.EasterEggView;
import com.renrovo.divamobilelib.ui.HighlightsEventCardView;

public final class HighlightsEventBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MediaRouteButton castButton;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final HighlightsEventCardView eventCard;

  @NonNull
  public final EasterEggView easterEgg;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final CachedImageView image;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView subtitle;

  @NonNull
  public final LinearLayout container;

  private HighlightsEventBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton closeButton, @NonNull MediaRouteButton castButton,
      @NonNull ImageView thumbnail, @NonNull HighlightsEventCardView eventCard,
      @NonNull EasterEggView easterEgg, @NonNull LinearLayout header, @NonNull LinearLayout footer,
      @NonNull ImageButton playButton, @NonNull ImageButton nextButton,
      @NonNull CachedImageView image, @NonNull FontTextView title, @NonNull FontTextView subtitle,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.castButton = castButton;
    this.thumbnail = thumbnail;
    this.eventCard = eventCard;
    this.easterEgg = easterEgg;
    this.header = header;
    this.footer = footer;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to build params from,
   * and the view is not attached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static HighlightsEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightsEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    // The view is added before bind runs, so if a lookup fails, the exception is thrown after the
    // view is already in parent.
    View root = inflater.inflate(R.layout.highlights_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightsEventBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // The lookup order decides which ID is reported when several are missing. If both thumbnail
    // and footer were absent, only the thumbnail's ID would appear, because its check comes first.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cast_button;
      // The typed assignment casts the view it finds. If the view under cast_button is of another
      // class, this fails with ClassCastException rather than with the missing-view exception
      // below.
      MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.event_card;
      HighlightsEventCardView eventCard = ViewBindings.findChildViewById(rootView, id);
      if (eventCard == null) {
        break missingId;
      }

      id = R.id.easter_egg;
      EasterEggView easterEgg = ViewBindings.findChildViewById(rootView, id);
      if (easterEgg == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.image;
      CachedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root cast requires rootView itself to
      // be a LinearLayoutCompat.
      return new HighlightsEventBinding((LinearLayoutCompat) rootView, backButton, closeButton,
          castButton, thumbnail, eventCard, easterEgg, header, footer, playButton, nextButton,
          image, title, subtitle, container);
    }
    // id still holds the failing ID here. getResourceName turns it into package:type/entry form,
    // and it throws Resources.NotFoundException if the ID is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
