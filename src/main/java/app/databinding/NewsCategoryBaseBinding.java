/*
 * Base for bindings whose layout is one NewsCategoryLargeView. The view is kept as list, and the
 * NewsCategoryItemsUI slot mData is left for subclasses to fill; 0 observed fields are passed to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.news.view.NewsCategoryLargeView;

import app.home.model.NewsCategoryItemsUI;

public abstract class NewsCategoryBaseBinding extends ViewDataBinding {

    @NonNull
    public final NewsCategoryLargeView list;

    public NewsCategoryItemsUI mData;

    public NewsCategoryBaseBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull NewsCategoryLargeView list) {
        super(bindingComponent, view, 0);
        this.list = list;
    }
}
