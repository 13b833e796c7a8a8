/*
 * Base binding for a promo item shown with a video player. It keeps the bound PromoItem and six
 * views: title, overlay, thumbnail, the ExoPlayer PlayerView, subtitle and duration. Each view is
 * assigned from the constructor parameter in the same position, and the binding registers no
 * observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import items.PromoItem;

public abstract class PlayerAdBinding extends ViewDataBinding {

  public PromoItem item;

  public final TextView titleView;

  public final View overlay;

  public final ImageView thumbnailView;

  public final PlayerView playerView;

  public final TextView subtitleView;

  public final TextView durationView;

  public PlayerAdBinding(Object component, View root, TextView title, View overlay,
      ImageView thumbnail, PlayerView player, TextView subtitle, TextView duration) {
    super(component, root, 0);
    this.titleView = title;
    this.overlay = overlay;
    this.thumbnailView = thumbnail;
    this.playerView = player;
    this.subtitleView = subtitle;
    this.durationView = duration;
  }

}
