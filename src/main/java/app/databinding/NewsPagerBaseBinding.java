/*
 * Abstract base holding the news pager view from its layout and the pager data a subclass's
 * binding pass gives to it. The data stays null until set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corenews.views.NewsPagerView;

import app.news.ui.NewsHorizontalPagerUI;

public abstract class NewsPagerBaseBinding extends ViewDataBinding {

    public final NewsPagerView pagerView;

    public NewsHorizontalPagerUI newsData;

    public NewsPagerBaseBinding(Object bindingComponent, View root, NewsPagerView pagerView) {
        super(bindingComponent, root, 0);
        this.pagerView = pagerView;
    }

}
