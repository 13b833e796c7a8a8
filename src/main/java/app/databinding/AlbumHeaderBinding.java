/*
 * Base binding for the album header: it holds the bound AlbumHeaderItemUI and the AlbumHeaderView
 * that shows it, and registers no observable fields with ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.AlbumHeaderItemUI;

import com.jalleria.home.news.view.AlbumHeaderView;

public abstract class AlbumHeaderBinding extends ViewDataBinding {

  public AlbumHeaderItemUI item;

  public final AlbumHeaderView headerView;

  public AlbumHeaderBinding(Object component, View root, AlbumHeaderView header) {
    super(component, root, 0);
    this.headerView = header;
  }

}
