/*
 * Abstract data binding for a layout holding one NewsListView; viewModel is the bound variable
 * that the subclass pushes into the list on each rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corenews.views.NewsListView;

import app.news.ui.ContentItem;

public abstract class NewsListBinding extends ViewDataBinding {
    public final NewsListView newsList;
    public ContentItem viewModel;

    public NewsListBinding(Object bindingComponent, View view, NewsListView newsListView) {
        super(bindingComponent, view, 0);
        this.newsList = newsListView;
    }
}
