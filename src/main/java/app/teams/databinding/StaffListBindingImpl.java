/*
 * Binds a PlayerInfo into the content view of the base binding. setVariable stores it in the
 * base's data field and sets bit 0x1, and invalidateAll sets 0x2. executeBindings consumes the
 * flags and hands the player to the content view when either bit is set.
 */
package app.teams.databinding;

import android.view.View;

import app.databinding.ViewBaseBinding;
import app.teams.models.PlayerInfo;
import com.jalleria.teams.views.StaffListView;

public final class StaffListBindingImpl extends ViewBaseBinding {
    /**
     * Nothing here initialises the flags, so they start at 0 until setVariable or invalidateAll
     * runs.
     */
    public long mDirtyFlags;

    public StaffListBindingImpl(final Object obj, final View view, final int localFieldCount, final View contentView) {
        super(obj, view, localFieldCount, contentView);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final PlayerInfo data = (PlayerInfo) this.data;
        // The content view must be a StaffListView, or this cast throws on the first pass that has
        // a flag set.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            ((StaffListView) this.contentView).setItem(data);
        }
    }

    @Override
    public final boolean setVariable(int variableId, final Object value) {
        if (1 == variableId) {
            // Only variable id 1 is accepted, and the value must be a PlayerInfo or this cast
            // throws.
            this.data = (PlayerInfo) value;
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }
}
