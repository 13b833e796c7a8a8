/*
 * Binds the first two entries of mItems into the left and right SquareNewsListView, hiding the
 * right one when there is no second entry. The constructor maps the layout's three views by index,
 * clears their tags and marks everything dirty. setVariable and invalidateAll set dirty bits and
 * request a rebind, and executeBindings reads and clears the bits under the lock before touching
 * the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corenews.views.SquareNewsListView;

import java.util.List;

import app.news.ui.ContentItem;

public final class SquareNewsListsBindingImpl extends SquareNewsListsBinding {
    public long mDirtyFlags;

    public SquareNewsListsBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects 3 views: index 0 is the root LinearLayout, 1 and 2 are the two
        // lists cast in the delegated constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private SquareNewsListsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (SquareNewsListView) bindings[1], (SquareNewsListView) bindings[2]);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with 2.
        this.mDirtyFlags = -1L;
        this.leftList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.rightList.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        List<ContentItem> items = this.mItems;
        ContentItem item = null;
        ContentItem item2 = null;
        int viewVisibility = 0;
        long dirty2 = dirty & 3;
        if (dirty2 != 0) {
            if (items != null) {
                // getFromList returns null for an index past the end, so a one-entry list gives
                // item2 null; a null list leaves both items null.
                item = ViewDataBinding.getFromList(items, 0);
                item2 = ViewDataBinding.getFromList(items, 1);
            }
            boolean secondItemMissing = (item2 == null);
            if (dirty2 != 0) {
                // Bits 4 and 8 only record which branch was taken; later checks use mask 3 alone.
                if (secondItemMissing) dirty |= 8;
                else dirty |= 4;
            }
            // The right list stays in the layout but is hidden when there is no second item
            viewVisibility = secondItemMissing ? View.INVISIBLE : View.VISIBLE;
        }
        // E.g. a list of one entry: leftList gets entry 0, rightList becomes INVISIBLE and gets
        // null.
        if ((dirty & 3) != 0) {
            this.leftList.setItem(item);
            this.rightList.setVisibility(viewVisibility);
            this.rightList.setItem(item2);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (1 == variableId) {
            this.mItems = (List) value;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
