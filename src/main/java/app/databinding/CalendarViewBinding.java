/*
 * Binds an event list to the calendar view that forms the whole layout. setVariable stores the
 * list and sets bit 0x1, invalidateAll sets 0x2, and each requests a rebind. The binding pass
 * snapshots and clears the flags under the lock, then calls setItem with the stored list when
 * either bit was set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.match.CalendarView;

import app.calendar.ui.EventList;

public final class CalendarViewBinding extends CalendarViewBaseBinding {

    public long dirtyFlags;

    public CalendarViewBinding(Object bindingComponent, View root, CalendarView calendarView) {
        super(bindingComponent, root, calendarView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the view as the root. */
    public CalendarViewBinding(DataBindingComponent component, View root) {
        // A one-slot mapping puts the root in slot 0. The cast therefore needs the layout root to
        // be a calendar view.
        this(component, root, (CalendarView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        // The -1 is replaced by invalidateAll at the end of this constructor, which leaves 0x2
        // pending for the first pass.
        dirtyFlags = -1L;
        calendarView.setTag(null);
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
            calendarData = (EventList) variable;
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
            // Assigning 0x2 rather than OR-ing it in drops a pending 0x1. Nothing is lost, because
            // either bit leads to the same setItem call.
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
        EventList calendarData = this.calendarData;
        // The list is read once after the lock is released. A value stored after that read gets
        // its own later pass through the bit it sets.
        if ((dirtyFlags & 3) != 0) {
            this.calendarView.setItem(calendarData);
        }
    }
}
