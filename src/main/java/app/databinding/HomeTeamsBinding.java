/*
 * Binds one teams item to the teams view that is the layout root. setVariable stores the item and
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears both bits under the
 * lock and calls setItem when either was pending, so a null item is passed on too.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.news.view.HomeTeamsView;

import app.home.model.TeamsItem;

public final class HomeTeamsBinding extends HomeTeamsBaseBinding {

    public long dirtyFlags;

    public HomeTeamsBinding(Object bindingComponent, View root, HomeTeamsView teamsView) {
        super(bindingComponent, root, teamsView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the HomeTeamsView as the root. */
    public HomeTeamsBinding(DataBindingComponent component, View root) {
        // mapBindings is asked for a single slot holding the root, so the root must be a
        // HomeTeamsView for this cast to hold.
        this(component, root, (HomeTeamsView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        teamsView.setTag(null);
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
            teamsData = (TeamsItem) variable;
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
            // Clearing under the same lock that setVariable uses keeps a value stored mid-pass
            // from being lost, because its new bit survives for the next pass.
            this.dirtyFlags = 0;
        }
        TeamsItem teamsData = this.teamsData;
        if ((dirtyFlags & 3) != 0) {
            // Example: right after construction the flags are 2, and 2 & 3 is non-zero, so setItem
            // runs once even before any item is stored.
            this.teamsView.setItem(teamsData);
        }
    }
}
