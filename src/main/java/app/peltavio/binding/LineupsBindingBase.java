/*
 * Shared holder for the two lineup player bindings. It keeps the PlayerUi variable and the nine
 * views the subclasses pass in after mapping the layout, so callers can use either binding through
 * this type.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jalleria.peltavio.lineup.view.LineupsIconsContainer;

import lineup.ui.PlayerUi;

public abstract class LineupsBindingBase extends ViewDataBinding {
  // variables
  public PlayerUi data;
  // views
  public final ImageView icon;
  /**
   * Receives the icon list through setIcons in each subclass binding pass.
   */
  public final LineupsIconsContainer iconsContainer;
  public final TextView homeNameView;
  public final TextView awayNameView;
  public final TextView scoreView;
  public final TextView positionView;
  public final LinearLayout captionLayout;
  public final TextView captionView;
  public final View divider;

  public LineupsBindingBase(Object bindingComponent, View view,
      final ImageView icon, final LineupsIconsContainer iconsContainer,
      final TextView homeNameView, final TextView awayNameView,
      final TextView scoreView, final TextView positionView,
      final LinearLayout captionLayout, final TextView captionView,
      final View divider) {
    // Zero local fields, which is why the subclasses' onFieldChange has nothing to handle.
    super(bindingComponent, view, 0);
    this.icon = icon;
    this.iconsContainer = iconsContainer;
    this.homeNameView = homeNameView;
    this.awayNameView = awayNameView;
    this.scoreView = scoreView;
    this.positionView = positionView;
    this.captionLayout = captionLayout;
    this.captionView = captionView;
    this.divider = divider;
  }
}
