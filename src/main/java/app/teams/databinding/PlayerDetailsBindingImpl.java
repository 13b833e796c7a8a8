/*
 * Implements the player details binding. The included header is observed as local field 0, and the
 * PlayerInfo is forwarded to it. Flag bits: 0x1 marks a header field change, 0x2 a new playerInfo,
 * and 0x4 a full invalidation. executeBindings consumes the flags and always finishes by executing
 * the header's own pending bindings. Pending state, invalidation and the lifecycle owner are all
 * shared with the header.
 */
package app.teams.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.teams.models.PlayerInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalleria.R;

public final class PlayerDetailsBindingImpl extends PlayerDetailsBinding {
    public long mDirtyFlags;

    /**
     * Six views are mapped in total. Index 1 includes the header layout at index 2, and indexes 3
     * to 5 come from VIEW_ID_MAP.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        String[] layouts = {"player_details_header_list_item"};
        int[] indexes = {2};
        int[] layoutIds = {R.layout.player_details_header_list_item};
        // The included-layout arrays are keyed by the index of the containing view, which here is
        // 1.
        INCLUDES.layouts[1] = layouts;
        INCLUDES.indexes[1] = indexes;
        INCLUDES.layoutIds[1] = layoutIds;
        VIEW_ID_MAP.put(R.id.app_bar_layout, 3);
        VIEW_ID_MAP.put(R.id.tab_layout, 4);
        VIEW_ID_MAP.put(R.id.onboarding_pager, 5);
    }

    public PlayerDetailsBindingImpl(final Object obj, final View view, final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbar, final CoordinatorLayout coordinatorLayout, final PlayerHeaderBinding playerHeader, final TabLayout tabLayout, final ViewPager viewPager) {
        super(obj, view, appBarLayout, collapsingToolbar, coordinatorLayout, playerHeader, tabLayout, viewPager);
    }

    /** ViewDataBinding's own view mapping, tagging and child registration, made public for the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count, IncludedLayouts includes, SparseIntArray ids) {
        return ViewDataBinding.mapBindings(component, root, count, includes, ids);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void setContainedBinding(ViewDataBinding binding) {
        super.setContainedBinding(binding);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, with field id 0 sets bit 0x1. Every other change is
        // ignored and returns false.
        if (localFieldId != 0) {
            return false;
        }
        final PlayerHeaderBinding header = (PlayerHeaderBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setPlayerInfo(final PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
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
        // 0x6 covers a new playerInfo (0x2) or a full invalidation (0x4). Example: flags 0x1 & 0x6
        // = 0, so a header field change alone does not push playerInfo again.
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            this.playerHeader.setPlayerInfo(playerInfo);
        }
        // Runs even when no flag is set, so the header's own pending changes are still applied on
        // this pass.
        ViewDataBinding.executeBindingsOn(this.playerHeader);
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.playerHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, final Object value) {
        // Variable id 2 goes through setPlayerInfo so that the flag, the notification and the
        // rebind all happen together.
        if (2 == variableId) {
            this.setPlayerInfo((PlayerInfo) value);
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0x0L) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included header has any.
        return this.playerHeader.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        // Invalidates the header as well, so that both layouts rebind fully.
        this.playerHeader.invalidateAll();
        this.requestRebind();
    }
}
