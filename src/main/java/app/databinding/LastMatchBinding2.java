/*
 * Binds one match to the last-match view that forms the whole layout. setVariable stores the match
 * and sets bit 0x1, and invalidateAll sets bit 0x2, each followed by a rebind request. The binding
 * pass then reads and clears the flags under the lock and calls setItem whenever either bit was
 * pending.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarLastMatchView;

import app.match.Match;

public final class LastMatchBinding2 extends LastMatchBaseBinding {

    public long dirtyFlags;

    public LastMatchBinding2(Object bindingComponent, View root, CalendarLastMatchView lastMatchView) {
        super(bindingComponent, root, lastMatchView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the view as the root. */
    public LastMatchBinding2(DataBindingComponent component, View root) {
        // The single mapped slot is the root itself, so the layout root must be a
        // CalendarLastMatchView.
        this(component, root, (CalendarLastMatchView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        lastMatchView.setTag(null);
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
            // Any variable id other than 1 is refused with false, and nothing is stored.
            matchData = (Match) variable;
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
        Match matchData = this.matchData;
        // Mask 3 combines the setVariable bit and the invalidate bit, so either one pushes the
        // match, null included, into the view.
        if ((dirtyFlags & 3) != 0) {
            this.lastMatchView.setItem(matchData);
        }
    }
}
