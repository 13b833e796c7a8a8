/*
 * Base binding for the news header: it holds the bound NewsHeaderItemUI and the NewsHeaderView
 * that displays it, with no observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.NewsHeaderItemUI;

import com.jalleria.home.news.view.NewsHeaderView;

public abstract class NewsHeaderBinding extends ViewDataBinding {

  public NewsHeaderItemUI item;

  public final NewsHeaderView headerView;

  public NewsHeaderBinding(Object component, View root, NewsHeaderView header) {
    super(component, root, 0);
    this.headerView = header;
  }

}
