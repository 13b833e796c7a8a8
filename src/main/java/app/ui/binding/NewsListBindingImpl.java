/*
 * Binds one ContentItem to a NewsListView that is the layout's root. Construction maps the single
 * view, clears its tag and schedules a rebind; setVariable replaces the item and sets dirty bit 1;
 * executeBindings takes and clears the flags under the lock and passes the item to the list view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

import com.jalleria.coremedia.corenews.views.NewsListView;

public final class NewsListBindingImpl extends NewsListBindingBase {
    public long mDirtyFlags;
    public final NewsListView newsList;

    public NewsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        // One slot is requested; slot 0 is the root view itself.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 1, null, null));
    }

    private NewsListBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View rootView, Object[] views) {
        // Zero observed fields, matching onFieldChange, which always returns false.
        super(_bindingComponent, rootView, 0);
        this.mDirtyFlags = -1L;
        NewsListView newsListView = (NewsListView)views[0];
        this.newsList = newsListView;
        newsListView.setTag(null);
        this.setRootTag(rootView);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ContentItem item = this.newsItem;
        // Runs on a new item (bit 1) or a full invalidation (bit 2); a null item is passed on as
        // it is.
        if((dirtyFlags & 3L) != 0L) {
            this.newsList.setItem(item);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object data) {
        // Only id 1 is handled; any other id returns false.
        if(1 == variableId) {
            this.newsItem = (ContentItem)data;
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
