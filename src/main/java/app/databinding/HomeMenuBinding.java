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

  // The notifications screen's buttons and title, by the names NotificationsFragment reads; each may be absent
  public final ImageView btnClose, btnFacebook, btnInstagram, btnStadium, btnThreads, btnTikTok, btnTwitter, btnTwitch, btnYoutube;

  public final TextView txtTitle;

  /**
   * The views are stored by position: bar is the close button, subtitle the title, the others
   * the social buttons in the order NotificationsFragment passes them.
   */
  public HomeMenuBinding(ConstraintLayout rootView, ImageView bar,
      ImageView icon, ImageView close, ImageView divider,
      ConstraintLayout layout, MenuView menu, ImageView more,
      ImageView share, TextView subtitle, ImageView leftIcon,
      ImageView middleIcon, ImageView rightIcon) {
    this.root = rootView;
    this.menu = menu;
    this.btnClose = bar;
    this.btnFacebook = icon;
    this.btnInstagram = close;
    this.btnStadium = divider;
    this.btnThreads = more;
    this.btnTikTok = share;
    this.txtTitle = subtitle;
    this.btnTwitter = leftIcon;
    this.btnTwitch = middleIcon;
    this.btnYoutube = rightIcon;
  }

  @Override
  public View getRoot() {return root;}
}
