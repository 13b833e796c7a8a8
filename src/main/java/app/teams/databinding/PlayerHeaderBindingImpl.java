/*
 * Implements the header binding. setPlayerInfo sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings clears the flags under the lock and hands playerInfo to the header view when
 * either bit is set.
 */
package app.teams.databinding;

import android.view.View;

import app.teams.models.PlayerInfo;
import com.jalleria.teams.views.details.PlayerHeaderView;

public final class PlayerHeaderBindingImpl extends PlayerHeaderBinding {
    /**
     * Nothing here initialises the flags, so they start at 0 and nothing is pending until
     * setPlayerInfo or invalidateAll runs.
     */
    public long mDirtyFlags;

    public PlayerHeaderBindingImpl(final Object obj, final View view, final PlayerHeaderView header) {
        super(obj, view, header);
    }

    /** The module's mapper tags the header's root as this binding's (ViewDataBinding's own, made public for it). */
    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setPlayerInfo(final PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies property id 2, the same id that setVariable accepts.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final PlayerInfo playerInfo = this.playerInfo;
        // Example: after only invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so setItem runs
        // even if playerInfo is still null.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            this.header.setItem(playerInfo);
        }
    }

    @Override
    public final boolean setVariable(int variableId, final Object value) {
        if (2 == variableId) {
            this.setPlayerInfo((PlayerInfo) value);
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
