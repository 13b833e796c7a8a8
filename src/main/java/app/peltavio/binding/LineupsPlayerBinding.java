package app.peltavio.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.jalleria.peltavio.lineup.view.LineupsIconsContainer;
import com.jalleria.peltavio.lineup.view.LineupsNumberView;

/**
 * A plain holder; b() returns the LinearLayout root rather than iconsContainer or numberView.
 */
public final class LineupsPlayerBinding implements J0.a_2 {
  public final LinearLayout rootView;

  public final LineupsIconsContainer iconsContainer;

  public final LineupsNumberView numberView;

  public LineupsPlayerBinding(LinearLayout rootView,
      LineupsIconsContainer iconsContainer, LineupsNumberView numberView) {
    this.rootView = rootView;
    this.iconsContainer = iconsContainer;
    this.numberView = numberView;
  }

  @Override
  public final View b() {
    return rootView;
  }
}
