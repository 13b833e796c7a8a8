/*
 * Data binding base for a videos pager row: VideosPagerBindingImpl pushes the
 * RowVideoCategoryItemsUi held in mItem into the final videosPager view each time bindings
 * execute.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.videos.RowVideoCategoryItemsUi;

import com.jalleria.home.video.views.VideosPagerView;

public abstract class AbstractVideosPagerBinding extends ViewDataBinding {
  public RowVideoCategoryItemsUi mItem;

  public final VideosPagerView videosPager;

  public AbstractVideosPagerBinding(Object _bindingComponent, View _root,
      VideosPagerView videosPager) {
    super(_bindingComponent, _root, 0);
    this.videosPager = videosPager;
  }
}
