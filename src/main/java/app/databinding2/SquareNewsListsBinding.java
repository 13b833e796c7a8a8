/*
 * Abstract data binding for a layout with two SquareNewsListView lists; mItems is the bound list
 * whose first two entries the subclass shows in leftList and rightList.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corenews.views.SquareNewsListView;

import java.util.List;

import app.news.ui.ContentItem;

public abstract class SquareNewsListsBinding extends ViewDataBinding {
    public final SquareNewsListView leftList;
    public List<ContentItem> mItems;
    public final SquareNewsListView rightList;

    public SquareNewsListsBinding(Object bindingComponent, View view, SquareNewsListView leftList, SquareNewsListView rightList) {
        super(bindingComponent, view, 0);
        this.leftList = leftList;
        this.rightList = rightList;
    }
}
