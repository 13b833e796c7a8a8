/*
 * Declares the views and the bound item of the horizontal news pager layout, and leaves filling
 * them from the item to a subclass. The root is passed to ViewDataBinding with zero observable
 * fields, so only setting the item triggers a rebind.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.news.ui.NewsHorizontalPagerUI;

import com.jalleria.coremedia.corenews.views.NewsPagerView;

public abstract class NewsPagerBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final Button button;

    /**
     * Not final: a subclass assigns it when the variable is set, and it stays null until then.
     */
    public NewsHorizontalPagerUI item;

    public final NewsPagerView newsPager;

    public final TextView title;

    public NewsPagerBinding(Object bindingComponent, View root, TextView title, LinearLayout container, NewsPagerView newsPager, Button button) {
        // The zero tells ViewDataBinding there are no observable local fields to watch.
        super(bindingComponent, root, 0);
        this.title = title;
        this.container = container;
        this.newsPager = newsPager;
        this.button = button;
    }
}
