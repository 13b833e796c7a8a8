/*
 * Binds a list to the header-events view that forms the whole layout. setVariable stores the list
 * in the inherited data field and sets bit 0x1, and invalidateAll sets 0x2. The binding pass gives
 * the stored list, possibly null, to the view's setItem.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarHeaderEventsView;

import java.util.List;

import placeholder.PlaceholderBaseBinding;

public final class HeaderEventsBinding extends PlaceholderBaseBinding {
    public final CalendarHeaderEventsView headerEventsView;
    public long dirtyFlags = -1L;

    public HeaderEventsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private HeaderEventsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base is built with zero observed local fields, which fits onFieldChange ignoring
        // every change notification.
        super(bindingComponent, root, 0);
        // A one-slot mapping puts the root itself in slot 0, so the layout root must be a
        // header-events view or this cast fails.
        headerEventsView = (CalendarHeaderEventsView) bindings[0];
        headerEventsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.data = (List) variable;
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
        // The list is passed along exactly as stored, with no copy or element check made here.
        final List data = (List) this.data;
        if ((dirtyFlags & 3) != 0) {
            this.headerEventsView.setItem(data);
        }
    }
}
