/*
 * Binds one news category item to the small-latest view that forms the whole layout. setVariable
 * stores the item and sets bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears
 * the flags under the lock and calls setItem when either bit was pending.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.news.view.NewsCategorySmallLatestView;

import app.home.model.NewsCategoryItemsUI;

public final class SmallLatestBinding extends SmallLatestBaseBinding {

    public long dirtyFlags;

    public SmallLatestBinding(Object bindingComponent, View root, NewsCategorySmallLatestView smallLatestView) {
        super(bindingComponent, root, smallLatestView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the NewsCategorySmallLatestView as the root. */
    public SmallLatestBinding(DataBindingComponent component, View root) {
        // The single mapped slot is the root, which must be a NewsCategorySmallLatestView for the
        // cast to succeed.
        this(component, root, (NewsCategorySmallLatestView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        // The -1 is immediately replaced by invalidateAll below, which leaves only 0x2 for the
        // first pass.
        dirtyFlags = -1L;
        smallLatestView.setTag(null);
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
            smallLatestItem = (NewsCategoryItemsUI) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else variableSet = false;
        // False tells the caller that an id other than 1 was not taken. Nothing changes in that
        // case.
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
            // The flags are snapshotted and zeroed together, so a setVariable racing with this
            // pass re-marks a bit and schedules another pass instead of being cleared unseen.
            this.dirtyFlags = 0;
        }
        NewsCategoryItemsUI smallLatestItem = this.smallLatestItem;
        if ((dirtyFlags & 3) != 0) {
            this.smallLatestView.setItem(smallLatestItem);
        }
    }
}
