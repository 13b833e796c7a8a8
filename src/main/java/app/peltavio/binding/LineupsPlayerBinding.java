package app.peltavio.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.jalleria.peltavio.lineup.view.LineupsIconsContainer;
import com.jalleria.peltavio.lineup.view.LineupsNumberView;
import com.jalleria.peltavio.R;
import androidx.viewbinding.ViewBinding;

/**
 * A plain holder; getRoot() returns the LinearLayout root rather than iconsContainer or numberView.
 */
public final class LineupsPlayerBinding implements ViewBinding {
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
  public final View getRoot() {
    return rootView;
  }

  /** The layout lineups_player's views: its icons and the shirt number. */
  public static LineupsPlayerBinding bind(View rootView) {
    return new LineupsPlayerBinding((LinearLayout) rootView,
        (LineupsIconsContainer) rootView.findViewById(R.id.iconsContainer),
        (LineupsNumberView) rootView.findViewById(R.id.numberView));
  }
}
