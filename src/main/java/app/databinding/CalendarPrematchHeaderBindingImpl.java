/*
 * Forwards the bound CalendarPrematchHeaderItemUI to headerView: setVariable accepts only id 1,
 * stores it in mItem, sets dirty bit 0x1 and requests a rebind; executeBindings takes and clears
 * the bits under the lock and calls setItem when bit 0x1 or 0x2 is set.
 */
package app.databinding;

import android.view.View;

import app.home.model.CalendarPrematchHeaderItemUI;

import com.jalleria.home.calendar.views.CalendarPrematchHeaderView;

public final class CalendarPrematchHeaderBindingImpl extends AbstractCalendarPrematchHeaderBinding {


    /**
     * The only constructor: dirtyFlags starts at 0 and invalidateAll is not called here, so
     * nothing is pending until setVariable or invalidateAll runs.
     */
    public CalendarPrematchHeaderBindingImpl(Object _bindingComponent, View _root, CalendarPrematchHeaderView headerView) {
        super(_bindingComponent, _root, headerView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalendarPrematchHeaderItemUI item = this.mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            this.headerView.setItem(item);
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
        // No observable fields are registered, so every change report is declined.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int n, Object variable) {
        boolean variableSet = true;
        if (1 == n) {
                mItem = (CalendarPrematchHeaderItemUI) variable;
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
