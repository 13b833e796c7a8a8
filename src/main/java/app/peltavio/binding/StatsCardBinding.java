/*
 * One holder type serves two different layouts, marked by layoutVariant. inflate builds the first
 * form from a head-to-head chart layout whose root is a ConstraintLayout. bind builds the second
 * form from a FrameLayout sheet layout. Both fill the same named fields from each layout's ids.
 * getRoot returns container for form 0, because there rootView holds a TextView, and returns the
 * FrameLayout for form 1.
 */
package app.peltavio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvimex.coreui.views.CircularStatView;
import com.jalleria.R;
import androidx.viewbinding.ViewBinding;

public final class StatsCardBinding implements ViewBinding {
  // 0 when the root is the ConstraintLayout, 1 when it is the FrameLayout
  public final int layoutVariant;

  public final View rootView;

  public final ConstraintLayout container;

  public final TextView captionView;

  public final TextView footerView;

  /**
   * Typed as a plain View because form 0 stores a TextView here and form 1 an ImageView; the other
   * View fields differ between the forms in the same way.
   */
  public final View leftIcon;

  public final View rightIcon;

  public final View separator;

  public final View arrowIcon;

  public final View spinner;

  public final TextView subtitleView;

  public final View badgeIcon;

  public final TextView titleView;

  public final TextView valueView;

  /**
   * In this form rootView is a TextView from inside the layout, not the layout root; container is
   * the root.
   */
  public StatsCardBinding(ConstraintLayout container, TextView captionView,
      CircularStatView arrowIcon, TextView footerView, TextView subtitleView,
      View separator, CircularStatView spinner, TextView titleView,
      TextView valueView, TextView rootView,
      CircularStatView badgeIcon, TextView leftIcon,
      TextView rightIcon) {
    this.layoutVariant = 0;
    this.container = container;
    this.captionView = captionView;
    this.arrowIcon = arrowIcon;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.separator = separator;
    this.spinner = spinner;
    this.titleView = titleView;
    this.valueView = valueView;
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  public StatsCardBinding(FrameLayout rootView, ImageView leftIcon,
      ImageView rightIcon, ConstraintLayout container, View separator,
      ImageView arrowIcon, Spinner spinner, TextView captionView,
      TextView footerView, TextView subtitleView,
      ImageView badgeIcon, TextView titleView,
      TextView valueView) {
    this.layoutVariant = 1;
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.container = container;
    this.separator = separator;
    this.arrowIcon = arrowIcon;
    this.spinner = spinner;
    this.captionView = captionView;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.badgeIcon = badgeIcon;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  /** The comparison tab's head-to-head card (match_stats_charts_view, MatchStatsChartsView): the first form, its views by id. */
  public static StatsCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View view = inflater.inflate(R.layout.match_stats_charts_view, parent, attach);
    // With attach true, inflate returns parent, so the new view is taken as parent's last child.
    // Example: if parent had 2 children, the card is child 2. With attach false, the returned view
    // is the card itself.
    View root = attach ? parent.getChildAt(parent.getChildCount() - 1) : view;
    // Each findViewById result is stored without a check, so an id missing from the layout leaves
    // that field null.
    return new StatsCardBinding((ConstraintLayout) root, root.findViewById(R.id.loss_value), root.findViewById(R.id.draw_chart),
        root.findViewById(R.id.loss_label), root.findViewById(R.id.draw_value), root.findViewById(R.id.charts_separator),
        root.findViewById(R.id.loss_chart), root.findViewById(R.id.charts_period), root.findViewById(R.id.draw_label),
        root.findViewById(R.id.charts_title), root.findViewById(R.id.win_chart), root.findViewById(R.id.win_label),
        root.findViewById(R.id.win_value));
  }

  /** The match sheet's layout (fragment_popup_stats_card, MatchSheetFragment): the second form, its views by id. */
  public static StatsCardBinding bind(View view) {
    // The view must be a FrameLayout or the cast throws; as in inflate, absent ids give null
    // fields.
    return new StatsCardBinding((FrameLayout) view, view.findViewById(R.id.img_home), view.findViewById(R.id.img_away),
        view.findViewById(R.id.lyt_box), view.findViewById(R.id.separator), view.findViewById(R.id.btn_language_settings),
        view.findViewById(R.id.spin_language), view.findViewById(R.id.txt_heading), view.findViewById(R.id.txt_scorers),
        view.findViewById(R.id.txt_away), view.findViewById(R.id.btn_close), view.findViewById(R.id.txt_home),
        view.findViewById(R.id.match_minute));
  }

  @Override
  public final View getRoot() {
    // Only the two constructors set layoutVariant, to 0 or 1, so the default branch always means
    // the FrameLayout form and its cast holds.
    switch (layoutVariant) {
      case 0:
        return container;
      default:
        return (FrameLayout) rootView;
    }
  }
}
