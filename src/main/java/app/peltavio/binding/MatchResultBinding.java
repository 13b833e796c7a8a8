package app.peltavio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jalleria.coreuimatchcenter.results.ScoreView;
import com.jalleria.peltavio.PeltaVioPenaltyView;

/**
 * A plain holder of views; b() returns rootView as a plain View.
 */
public final class MatchResultBinding implements J0.a_2 {
  public final View rootView;

  public final LinearLayout awayLayout;

  public final ImageView awayLogo;

  public final TextView awayTitle;

  public final Guideline guideline;

  public final LinearLayout homeLayout;

  public final ImageView homeLogo;

  public final TextView homeSubtitle;

  public final TextView homeTitle;

  public final TextView penaltyLabel;

  public final PeltaVioPenaltyView penaltyView;

  public final ScoreView scoreView;

  public final TextView statusView;

  /**
   * The parameters run home, away, penalty, score, status, guideline, which is not field order.
   * Many adjacent parameters share TextView or ImageView types, so a swapped argument compiles and
   * binds the wrong view.
   */
  public MatchResultBinding(View rootView, LinearLayout homeLayout, ImageView homeLogo,
      TextView homeSubtitle, TextView homeTitle, LinearLayout awayLayout, ImageView awayLogo,
      TextView awayTitle, PeltaVioPenaltyView penaltyView, TextView penaltyLabel,
      ScoreView scoreView, TextView statusView, Guideline guideline) {
    this.rootView = rootView;
    this.homeLayout = homeLayout;
    this.homeLogo = homeLogo;
    this.homeSubtitle = homeSubtitle;
    this.homeTitle = homeTitle;
    this.awayLayout = awayLayout;
    this.awayLogo = awayLogo;
    this.awayTitle = awayTitle;
    this.penaltyView = penaltyView;
    this.penaltyLabel = penaltyLabel;
    this.scoreView = scoreView;
    this.statusView = statusView;
    this.guideline = guideline;
  }

  @Override
  public final View b() {
    return rootView;
  }
}
