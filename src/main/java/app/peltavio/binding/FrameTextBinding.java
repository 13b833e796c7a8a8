package app.peltavio.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FrameTextBinding implements J0.a_2 {
  public final FrameLayout rootView;

  public final FrameLayout frameView;

  public final TextView titleView;

  public FrameTextBinding(FrameLayout rootView, FrameLayout frameView,
      TextView titleView) {
    this.rootView = rootView;
    this.frameView = frameView;
    this.titleView = titleView;
  }

  /**
   * Returns rootView, not frameView, although both are FrameLayouts.
   */
  @Override
  public final View b() {
    return rootView;
  }
}
