/*
 * Holds the views of a score card layout, including a custom ScoreView, each assigned once in the
 * constructor; getRoot hands back the root view given there.
 */
package app.peltavio.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalleria.coreuimatchcenter.results.ScoreView;

/**
 * View binding for a score card.
 */
public final class ScoreCardBinding implements ViewBinding {

  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView secondBadge;

  @NonNull
  public final TextView caption;

  /**
   * Typed as a plain View, so it offers no text or image methods.
   */
  @NonNull
  public final View statusDivider;

  @NonNull
  public final ScoreView score;

  @NonNull
  public final TextView time;

  public ScoreCardBinding(@NonNull View rootView, @NonNull ImageView badge,
      @NonNull TextView status, @NonNull TextView subtitle, @NonNull ImageView secondBadge,
      @NonNull TextView caption, @NonNull View statusDivider, @NonNull ScoreView score,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.badge = badge;
    this.status = status;
    this.subtitle = subtitle;
    this.secondBadge = secondBadge;
    this.caption = caption;
    this.statusDivider = statusDivider;
    this.score = score;
    this.time = time;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
