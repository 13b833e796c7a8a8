/*
 * ViewBinding for a LinearLayout row. bind finds five children by id and passes them, with the
 * root, to the constructor; callers then read the public fields.
 */
package sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalleria.R;

/**
 * View binding of the settings screen's header row (home_layout's section): back, the club logo and
 * the three sponsor logos the settings screen hides.
 */
public final class HomeSection implements ViewBinding {
  private final LinearLayout root;

  public final ImageView backImage;

  public final ImageView logoImage;

  public final View topLogo;

  public final View secondLogo;

  public final View thirdLogo;

  public HomeSection(LinearLayout root, ImageView backImage, ImageView logoImage, View topLogo,
      View secondLogo, View thirdLogo) {
    this.root = root;
    this.backImage = backImage;
    this.logoImage = logoImage;
    this.topLogo = topLogo;
    this.secondLogo = secondLogo;
    this.thirdLogo = thirdLogo;
  }

  public static HomeSection bind(View view) {
    // The view itself must be the LinearLayout, or the cast throws. requireViewById throws
    // IllegalArgumentException for any missing id, so a layout lacking one of the five fails here
    // rather than at a later use.
    return new HomeSection((LinearLayout) view, view.requireViewById(R.id.section_back),
        view.requireViewById(R.id.section_logo), view.requireViewById(R.id.section_top_logo),
        view.requireViewById(R.id.section_second_logo), view.requireViewById(R.id.section_third_logo));
  }

  @Override
  public View getRoot() {return root;}
}
