package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import com.jalleria.home.menu.MenuView;

import sections.HomeSection;

/**
 * Plain view holder with no data variables; nothing here observes state or triggers a rebind.
 */
public final class HomeLayoutBinding implements ViewBinding {

  /**
   * The root view of this layout.
   */
  public final ConstraintLayout root;

  public final TextView titleText;

  public final ImageView logoView;

  public final ImageView iconView;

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

  /**
   * Fields are filled by position: subtitle goes to footerText, close to arrowView, bar to
   * closeView and more to shareView. Callers must pass the views in exactly this order.
   */
  public HomeLayoutBinding(ConstraintLayout rootView, TextView title,
      ImageView logo, ImageView icon, HomeSection section,
      ConstraintLayout layout, FragmentContainerView container,
      MenuView menu, ImageView banner, ImageView badge,
      TextView subtitle, ImageView close, ImageView bar,
      ImageView more) {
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
  }

  @Override
  public View getRoot() {return root;}
}
