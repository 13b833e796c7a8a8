/*
 * Binds one competitions item to the single competitions view that makes up the whole layout.
 * setVariable stores the item and marks bit 0x1 dirty, invalidateAll marks bit 0x2, and both ask
 * for a rebind. executeBindings then takes and clears the flags under the lock and calls setItem
 * if either bit was set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarCompetitionsView;

import app.calendar.ui.CalendarCompetitionsUi;

public final class CalendarCompetitionsBinding2 extends CalendarCompetitionsBinding {

    public long dirtyFlags;

    public CalendarCompetitionsBinding2(Object bindingComponent, View root, CalendarCompetitionsView competitionsView) {
        super(bindingComponent, root, competitionsView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the view as the root. */
    public CalendarCompetitionsBinding2(DataBindingComponent component, View root) {
        // mapBindings is asked for one slot, and slot 0 is cast to the competitions view, so the
        // layout root itself must be that view or the cast fails.
        this(component, root, (CalendarCompetitionsView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        competitionsView.setTag(null);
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
            item = (CalendarCompetitionsUi) variable;
            synchronized (this) {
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
        CalendarCompetitionsUi item = this.item;
        // Mask 3 covers both bits, so a new value (1) or a full invalidate (2) each lead to
        // setItem. For example, flags 2 after construction still pass the item on, even while it
        // is null.
        if ((dirtyFlags & 3) != 0) {
            this.competitionsView.setItem(item);
        }
    }
}
