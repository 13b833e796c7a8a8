package app.peltavio.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class SwitchableViewBinding implements J0.a_2 {
  // 0 when the root is a LinearLayout
  public final int viewType;

  public final View rootView;

  public final View linearLayout;

  public final View button;

  public SwitchableViewBinding(View rootView, View linearLayout,
      View button, int viewType) {
    this.viewType = viewType;
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.button = button;
  }

  /**
   * viewType is not checked. 0 needs a LinearLayout root or the cast throws ClassCastException;
   * any other value returns rootView unchanged.
   */
  @Override
  public final View b() {
    int viewType = this.viewType;
    View rootView = this.rootView;
    switch (viewType) {
      case 0:
        return (LinearLayout) rootView;
      default:
        return rootView;
    }
  }
}
