/*
 * Holds the two views of a small badge layout. bind casts the given root to FrameLayout, stores it
 * as both rootView and frameView, and looks up the value text by id.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout frameView;

  public final TextView titleView;

  public FrameTextBinding(FrameLayout rootView, FrameLayout frameView,
      TextView titleView) {
    this.rootView = rootView;
    this.frameView = frameView;
    this.titleView = titleView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /** Binds widget_score_mini_badge, whose root is the badge's frame. */
  public static FrameTextBinding bind(View rootView) {
    FrameLayout frame = (FrameLayout) rootView;
    // If the id is missing, findViewById gives null and titleView is stored as null without any
    // exception.
    return new FrameTextBinding(frame, frame, (TextView) rootView.findViewById(com.jalleria.R.id.badge_value));
  }
}
