/*
 * Implements the list binding. setVariable stores the PlayerInfo and sets bit 0x1, and
 * invalidateAll sets 0x2. executeBindings consumes the flags under the lock and hands the player
 * to the list view when either bit is set.
 */
package app.teams.databinding;

import android.view.View;

import app.teams.models.PlayerInfo;
import com.jalleria.teams.views.PlayerListView;

public final class PlayerListBindingImpl extends PlayerListBinding {
    /**
     * Starts at 0 because the constructor sets no flags; the first push happens only after
     * setVariable or invalidateAll.
     */
    public long mDirtyFlags;

    public PlayerListBindingImpl(final Object obj, final View view, final PlayerListView listView) {
        super(obj, view, listView);
    }

    /** The module's mapper tags the row's root as this binding's (ViewDataBinding's own, made public for it). */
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
        final PlayerInfo playerInfo = this.playerInfo;
        // Example: flags 0x1 & 0x3 = 1, so setItem runs; after a pass the flags are 0 and a
        // repeated call does nothing.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            this.listView.setItem(playerInfo);
        }
    }

    @Override
    public final boolean setVariable(int variableId, final Object value) {
        // Only variable id 1 is handled. A value that is not a PlayerInfo fails the cast.
        if (1 == variableId) {
            this.playerInfo = (PlayerInfo) value;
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
