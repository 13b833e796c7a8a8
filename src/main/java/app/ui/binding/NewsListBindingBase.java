/*
 * Base for bindings that show a ContentItem; it only holds the item and passes the observed-field
 * count through to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class NewsListBindingBase extends ViewDataBinding {
    public ContentItem newsItem;

    public NewsListBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
