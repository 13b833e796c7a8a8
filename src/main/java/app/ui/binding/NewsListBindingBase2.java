/*
 * Holds three NewsListView sections, top, middle and bottom, plus a NewsPageUI variable for a
 * binding subclass to write and read.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.news.ui.NewsPageUI;

import com.jalleria.coremedia.corenews.views.NewsListView;

public abstract class NewsListBindingBase2 extends ViewDataBinding {
    /**
     * The order differs from the field names: the first list argument becomes newsListMiddle, the
     * second newsListTop and the third newsListBottom.
     */
    public NewsListBindingBase2(Object obj, View view, NewsListView newsListView, NewsListView newsListView2, NewsListView newsListView3) {
        super(obj, view, 0);
        this.newsListMiddle = newsListView;
        this.newsListTop = newsListView2;
        this.newsListBottom = newsListView3;
    }

    public final NewsListView newsListTop;
    public final NewsListView newsListMiddle;
    public final NewsListView newsListBottom;
    public NewsPageUI news;
}
