/*
 * View binding for the settings screen layout. bind looks up each child by id with
 * requireViewById, which throws if an id is missing, and passes the views to the constructor by
 * position. The constructor copies each one into the field of the same position. HomeSection is
 * built from its own child view through HomeSection.bind. getRoot returns the ConstraintLayout
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import com.jalleria.R;
import com.jalleria.home.menu.MenuView;

import sections.HomeSection;

public final class HomeLayoutBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final ConstraintLayout root;

  public final TextView titleText;

  public final ImageView logoView;

  public final ImageView iconView;

  /**
   * Holds the binding that HomeSection.bind creates from the settings_section child, not a plain
   * view.
   */
  public final HomeSection section;

  public final ConstraintLayout sectionLayout;

  public final FragmentContainerView fragmentContainer;

  public final MenuView menu;

  public final ImageView bannerView;

  public final ImageView badgeView;

  public final TextView footerText;

  public final ImageView arrowView;

  public final ImageView closeView;

  public final ImageView shareView;

  // The settings screen's names for the menu and the version line (titleText)
  public final MenuView menuView;

  public final TextView appVersionText;

  public HomeLayoutBinding(ConstraintLayout rootView, TextView title,
      ImageView logo, ImageView icon, HomeSection section,
      ConstraintLayout layout, FragmentContainerView container,
      MenuView menu, ImageView banner, ImageView badge,
      TextView subtitle, ImageView close, ImageView bar,
      ImageView more) {
    // Each field takes the parameter in the same position, and most of them share the ImageView
    // type. Swapping two arguments in bind therefore still compiles but swaps the views.
    this.root = rootView;
    this.titleText = title;
    this.logoView = logo;
    this.iconView = icon;
    this.section = section;
    this.sectionLayout = layout;
    this.fragmentContainer = container;
    this.menu = menu;
    this.bannerView = banner;
    this.badgeView = badge;
    this.footerText = subtitle;
    this.arrowView = close;
    this.closeView = bar;
    this.shareView = more;
    this.menuView = menu;
    this.appVersionText = title;
  }

  /** Binds home_layout (the settings screen) by its ids, in the constructor's order. */
  public static HomeLayoutBinding bind(View view) {
    // The argument order must match the constructor's parameters. settings_version feeds
    // titleText, section_layout feeds sectionLayout, context feeds the fragment container,
    // settings_menu feeds menu and settings_title feeds footerText. The remaining ids fill the
    // ImageView fields in parameter order.
    return new HomeLayoutBinding((ConstraintLayout) view, view.requireViewById(R.id.settings_version),
        view.requireViewById(R.id.settings_facebook), view.requireViewById(R.id.settings_instagram),
        HomeSection.bind(view.requireViewById(R.id.settings_section)), view.requireViewById(R.id.section_layout),
        view.requireViewById(R.id.context), view.requireViewById(R.id.settings_menu),
        view.requireViewById(R.id.settings_threads), view.requireViewById(R.id.settings_tiktok),
        view.requireViewById(R.id.settings_title), view.requireViewById(R.id.settings_twitter),
        view.requireViewById(R.id.settings_twitch), view.requireViewById(R.id.settings_youtube));
  }

  @Override
  public View getRoot() {return root;}
}
