/*
 * Pushes the bound HomeCalendarMonthUi into the month item view: setVariable records id 1 in mItem
 * and sets dirty bit 0x1, invalidateAll sets bit 0x2, and executeBindings snapshots and clears the
 * bits under the object lock before calling setItem when either bit is set. hasPendingBindings
 * reports any set bit.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.calendar.ui.HomeCalendarMonthUi;

import com.jalleria.home.calendar.views.match.CalendarMonthItemView;

public final class CalendarMonthItemBindingImpl extends AbstractCalendarMonthItemBinding {


    public CalendarMonthItemBindingImpl(Object _bindingComponent, View _root, CalendarMonthItemView monthItemView) {
        super(_bindingComponent, _root, monthItemView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the view as the root. */
    public CalendarMonthItemBindingImpl(DataBindingComponent component, View root) {
        this(component, root, (CalendarMonthItemView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        // Set to -1 before invalidateAll, which then overwrites it with exactly 0x2, so the first
        // binding pass calls setItem even if no variable was supplied, passing null in that case.
        dirtyFlags = -1L;
        monthItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeCalendarMonthUi item = this.mItem;
        // Example: after construction the flags are 0x2; setVariable(1, item) makes them 0x3; 0x3
        // & 0x3 is nonzero, so setItem runs once and the flags return to 0.
        if ((dirtyFlags & 0x3L) != 0) {
            this.monthItemView.setItem(item);
        }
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int n, Object variable) {
        boolean variableSet = true;
        if (1 == n) {
                mItem = (HomeCalendarMonthUi) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public long dirtyFlags;
}
