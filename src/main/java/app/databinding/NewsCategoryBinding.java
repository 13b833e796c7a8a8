/*
 * Base binding for a news category row: it holds the bound NewsCategoryItemsUI and the
 * NewsCategorySmallView it is handed to, with zero observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.NewsCategoryItemsUI;

import com.jalleria.home.news.view.NewsCategorySmallView;

public abstract class NewsCategoryBinding extends ViewDataBinding {

  public NewsCategoryItemsUI item;

  public final NewsCategorySmallView categoryView;

  public NewsCategoryBinding(Object component, View root, NewsCategorySmallView categoryView) {
    super(component, root, 0);
    this.categoryView = categoryView;
  }

}
