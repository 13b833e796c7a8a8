/*
 * Binds pager data to the NewsPagerView that forms the whole layout. setVariable stores the data
 * and sets bit 0x1, invalidateAll sets 0x2, and each then requests a rebind. executeBindings
 * snapshots and clears the flags under the lock and calls setItem when either bit was set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corenews.views.NewsPagerView;

import app.news.ui.NewsHorizontalPagerUI;

public final class NewsPagerBinding extends NewsPagerBaseBinding {

    public long dirtyFlags;

    public NewsPagerBinding(Object bindingComponent, View root, NewsPagerView pagerView) {
        super(bindingComponent, root, pagerView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the NewsPagerView as the root. */
    public NewsPagerBinding(DataBindingComponent component, View root) {
        // Asking for one slot returns just the root, so the layout root must be a NewsPagerView or
        // the cast throws.
        this(component, root, (NewsPagerView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        pagerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            newsData = (NewsHorizontalPagerUI) variable;
            synchronized (this) {
                // OR-ing keeps a pending 0x2 from invalidateAll, so both reasons for the rebind
                // remain in the flags.
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else variableSet = false;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsHorizontalPagerUI newsData = this.newsData;
        // Example: setVariable gives flags 1, and 1 & 3 is 1, so setItem runs with the new data. A
        // later pass with flags 0 skips it.
        if ((dirtyFlags & 3) != 0) {
            this.pagerView.setItem(newsData);
        }
    }
}
