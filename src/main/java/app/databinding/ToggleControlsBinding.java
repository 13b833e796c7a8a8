/*
 * Base binding for a toggle row that shows a ContentItem with an icon, a ToggleButton, a right
 * icon and a bottom icon. getContentItem returns the same item field that subclasses set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleControlsBinding extends ViewDataBinding {

  public ContentItem item;

  /** The bound item as the cells read it (contentItem). */
  public ContentItem getContentItem() { return item; }

  public final ImageView iconView;

  public final ToggleButton toggleView;

  public final ImageView rightIconView;

  public final ImageView bottomIconView;

  /**
   * Parameters are stored by position: view becomes rightIconView and buttonView becomes
   * bottomIconView.
   */
  public ToggleControlsBinding(Object component, View root, ImageView icon, ToggleButton toggle,
      ImageView view, ImageView buttonView) {
    super(component, root, 0);
    this.iconView = icon;
    this.toggleView = toggle;
    this.rightIconView = view;
    this.bottomIconView = buttonView;
  }

}
