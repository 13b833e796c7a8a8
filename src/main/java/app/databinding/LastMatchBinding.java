package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalleria.home.calendar.views.CalendarLastMatchView;

/**
 * View holder for this layout. root is typed as a plain View, so callers needing a specific layout
 * type must cast it themselves.
 */
public final class LastMatchBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final View root;

  public final TextView dateText;

  public final TextView timeText;

  public final TextView scoreText;

  public final ImageView logoView;

  public final CalendarLastMatchView lastMatchView;

  public final TextView statusText;

  /**
   * Views are stored as given; none is checked for null.
   */
  public LastMatchBinding(View rootView, TextView date,
      TextView time, TextView score, ImageView logo,
      CalendarLastMatchView lastMatch, TextView status) {
    this.root = rootView;
    this.dateText = date;
    this.timeText = time;
    this.scoreText = score;
    this.logoView = logo;
    this.lastMatchView = lastMatch;
    this.statusText = status;
  }

  @Override
  public View getRoot() {return root;}

}
