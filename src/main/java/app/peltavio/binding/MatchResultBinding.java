/*
 * Groups the views of a match header: home and away layouts, logos and title, the score, penalty
 * and status views, the date and a guideline. It does no lookup of its own. Whoever builds it
 * supplies every view, and getRoot hands back rootView.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jalleria.coreuimatchcenter.results.ScoreView;
import com.jalleria.peltavio.PeltaVioPenaltyView;
import androidx.viewbinding.ViewBinding;

/**
 * A plain holder of views; getRoot() returns rootView as a plain View.
 */
public final class MatchResultBinding implements ViewBinding {
  /**
   * Typed as a plain View, so any root type can be stored and getRoot needs no cast.
   */
  public final View rootView;
  public final LinearLayout homeLayout;
  public final ImageView awayLogo;
  public final TextView homeTitle;
  public final TextView date;
  public final LinearLayout awayLayout;
  public final ImageView homeLogo;
  public final TextView matchStatusLabel;
  public final PeltaVioPenaltyView penaltyView;
  public final TextView preMatchSeparator;
  public final ScoreView scores;
  public final TextView statusView;
  public final Guideline guideline;

  /**
   * The views of match_view in the order MatchView looks them up.
   */
  public MatchResultBinding(View rootView, LinearLayout homeLayout, ImageView awayLogo,
      TextView homeTitle, TextView date, LinearLayout awayLayout, ImageView homeLogo,
      TextView matchStatusLabel, PeltaVioPenaltyView penaltyView, TextView preMatchSeparator,
      ScoreView scores, TextView statusView, Guideline guideline) {
    // Nothing is checked here, so a null argument simply becomes a null field.
    this.rootView = rootView;
    this.homeLayout = homeLayout;
    this.awayLogo = awayLogo;
    this.homeTitle = homeTitle;
    this.date = date;
    this.awayLayout = awayLayout;
    this.homeLogo = homeLogo;
    this.matchStatusLabel = matchStatusLabel;
    this.penaltyView = penaltyView;
    this.preMatchSeparator = preMatchSeparator;
    this.scores = scores;
    this.statusView = statusView;
    this.guideline = guideline;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
