/*
 * View binding for a menu layout that exposes its ConstraintLayout root and its MenuView. getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.jalleria.home.menu.MenuView;

public final class MenuBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final ConstraintLayout root;

  public final MenuView menu;

  public MenuBinding(ConstraintLayout rootView, ImageView close,
      ImageView icon, MenuView menu, TextView title) {
    this.root = rootView;
    this.menu = menu;
  }

  @Override
  public View getRoot() {return root;}

}
