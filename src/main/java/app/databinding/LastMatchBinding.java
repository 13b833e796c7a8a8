/*
 * View binding that holds the views of a last-match card: the root, four TextViews, an ImageView
 * and a CalendarLastMatchView. Each is stored from the constructor parameter in the same position.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;



import com.jalleria.home.calendar.views.CalendarLastMatchView;
import androidx.viewbinding.ViewBinding;

public final class LastMatchBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final View root;

  public final TextView countdown;

  public final TextView scoreText;

  public final TextView firstButton;

  public final ImageView homeBackground;

  public final CalendarLastMatchView lastMatch;

  public final TextView secondButton;

  /**
   * Parameters are matched by position, not by name: date goes to countdown, time to scoreText,
   * score to firstButton and status to secondButton.
   */
  public LastMatchBinding(View rootView, TextView date,
      TextView time, TextView score, ImageView logo,
      CalendarLastMatchView lastMatch, TextView status) {
    this.root = rootView;
    this.countdown = date;
    this.scoreText = time;
    this.firstButton = score;
    this.homeBackground = logo;
    this.lastMatch = lastMatch;
    this.secondButton = status;
  }

  @Override
  public View getRoot() {return root;}

}
