/*
 * Abstract base holding the small-latest news view from its layout and the category item a
 * subclass's binding pass gives to it. The item is null until setVariable stores one.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.home.news.view.NewsCategorySmallLatestView;

import app.home.model.NewsCategoryItemsUI;

public abstract class SmallLatestBaseBinding extends ViewDataBinding {

    public final NewsCategorySmallLatestView smallLatestView;

    public NewsCategoryItemsUI smallLatestItem;

    public SmallLatestBaseBinding(Object bindingComponent, View root, NewsCategorySmallLatestView smallLatestView) {
        super(bindingComponent, root, 0);
        this.smallLatestView = smallLatestView;
    }

}
