/*
 * Binds a HomeSponsorsUi to the promo item view through a dirty-bit cycle: setVariable for id 1
 * stores mItem and marks bit 0x1, invalidateAll replaces all bits with 0x2, and executeBindings
 * copies then zeroes the bits inside synchronized (this), so a concurrent setVariable is either
 * seen now or left for the next pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.calendar.ui.HomeSponsorsUi;

import com.jalleria.home.calendar.views.CalendarPromoItemView;

public final class CalendarPromoItemBindingImpl extends AbstractCalendarPromoItemBinding {


    public CalendarPromoItemBindingImpl(Object _bindingComponent, View _root, CalendarPromoItemView promoView) {
        super(_bindingComponent, _root, promoView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the view as the root. */
    public CalendarPromoItemBindingImpl(DataBindingComponent component, View root) {
        // mapBindings is asked for one slot, and slot 0 must be a CalendarPromoItemView or the
        // cast throws ClassCastException.
        this(component, root, (CalendarPromoItemView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        // The view's tag is cleared and setRootTag attaches this binding to root before
        // invalidateAll requests the first pass with bit 0x2.
        promoView.setTag(null);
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
        HomeSponsorsUi item = this.mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            this.promoView.setItem(item);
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
                mItem = (HomeSponsorsUi) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
        }
        else {
            // Any id other than 1 leaves mItem and the flags unchanged and reports false.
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
