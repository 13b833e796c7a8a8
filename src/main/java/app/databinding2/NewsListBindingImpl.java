/*
 * Copies viewModel into the NewsListView. setVariable stores the value, sets dirty bit 1 and
 * requests a rebind; executeBindings later reads and clears the flags under the lock and calls
 * setItem when bit 1 or bit 2 is set. invalidateAll sets bit 2 so the next pass rebinds even
 * without a new value.
 */
package app.databinding2;

import android.view.View;

import com.jalleria.coremedia.corenews.views.NewsListView;

import app.news.ui.ContentItem;

public final class NewsListBindingImpl extends NewsListBinding {
    /**
     * Bit 1 means viewModel changed, bit 2 means rebind everything; every read and write happens
     * inside synchronized(this).
     */
    public long mDirtyFlags;

    public NewsListBindingImpl(Object bindingComponent, View view, NewsListView newsListView) {
        super(bindingComponent, view, newsListView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ContentItem viewModel = ((NewsListBinding) this).viewModel;
        // Mask 3 covers both bits; e.g. flags 2 after invalidateAll still give 2 and lead to
        // setItem.
        long dirty2 = dirty & 3;
        if (dirty2 != 0) {
            ((NewsListBinding) this).newsList.setItem(viewModel);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object value) {
        // Variable id 1 is the only one accepted; any other id returns false and changes nothing.
        if (1 == variableId) {
            ((NewsListBinding) this).viewModel = (ContentItem) value;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bit 1 is replaced by the full-rebind bit.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
