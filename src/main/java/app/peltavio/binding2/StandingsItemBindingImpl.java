/*
 * Binds the item variable into the standings list item view. setVariable and invalidateAll set
 * dirty bits that executeBindings snapshots and clears under the lock before calling setItem.
 */
package app.peltavio.binding2;

import android.view.View;

import app.standings.StandingsUi;

import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

public final class StandingsItemBindingImpl extends StandingsItemBinding {
    /**
     * Bit 1 means the item changed, bit 2 a full rebind; it starts at 0 until the constructor
     * invalidates.
     */
    public long mDirtyFlags;

    public StandingsItemBindingImpl(Object _bindingComponent, View _root, StandingsListItemView listItemView) {
        super(_bindingComponent, _root, listItemView);
        // as the generated binding does: the layout tag cleared, the binding tagged on its root, a first pass scheduled
        this.listItemView.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StandingsUi item = this.item;
        // Mask 3 matches either bit, so after invalidateAll (2) the item is pushed even while it
        // is still null.
        if ((dirtyFlags & 3L) != 0L) {
            listItemView.setItem(item);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is the item; other ids return false and leave the flags unchanged.
        if (1 == variableId) {
            item = (StandingsUi) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }
}
