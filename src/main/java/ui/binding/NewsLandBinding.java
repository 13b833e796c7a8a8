/*
 * Declares the views and the bound item of the landscape news pager layout, and leaves filling
 * them from the item to a subclass. The constructor passes zero observable fields to
 * ViewDataBinding, so changes inside the item do not trigger a rebind by themselves.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.news.ui.NewsHorizontalPagerLandUI;

import com.jalleria.coremedia.corenews.views.NewsLandView;

public abstract class NewsLandBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final Button button;

    /**
     * Not final: a subclass assigns it when the variable is set, and it stays null until then.
     */
    public NewsHorizontalPagerLandUI item;

    public final NewsLandView newsLand;

    public final TextView title;

    public NewsLandBinding(Object bindingComponent, View root, TextView title, LinearLayout container, NewsLandView newsLand, Button button) {
        // The zero tells ViewDataBinding there are no observable local fields to watch.
        super(bindingComponent, root, 0);
        this.title = title;
        this.container = container;
        this.newsLand = newsLand;
        this.button = button;
    }
}
