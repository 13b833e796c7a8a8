package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.jalleria.home.menu.MenuView;

/**
 * Holds the root and menu views of this layout; getRoot returns the root passed to the
 * constructor.
 */
public final class HomeMenuBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final ConstraintLayout root;

  public final MenuView menu;

  /**
   * Only rootView and menu are stored. The other views are accepted but cannot be reached through
   * this binding.
   */
  public HomeMenuBinding(ConstraintLayout rootView, ImageView bar,
      ImageView icon, ImageView close, ImageView divider,
      ConstraintLayout layout, MenuView menu, ImageView more,
      ImageView share, TextView subtitle, ImageView leftIcon,
      ImageView middleIcon, ImageView rightIcon) {
    this.root = rootView;
    this.menu = menu;
  }

  @Override
  public View getRoot() {return root;}
}
