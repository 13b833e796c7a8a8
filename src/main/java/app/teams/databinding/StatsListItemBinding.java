/*
 * Fills a leaderboard row from a StatRow. setVariable stores the row and marks it dirty; the
 * binding framework later runs executeBindings, which copies the name, portrait, squad number and
 * role into the inherited views. These methods, invalidateAll and hasPendingBindings share
 * mDirtyFlags under a lock on this binding.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lansavia.BindingAdapters;
import app.teams.models.StatRow;

/**
 * Binds a leaderboard row (stats_list_item, PlayerSelectItem's StatRow): the player's name, face, ranking value and
 * role. Bit 1 marks a new row, bit 2 a full invalidation.
 */
public final class StatsListItemBinding extends TextPanelBinding {
    public long mDirtyFlags;

    public StatsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // Five tagged views: index 0 the root, 1 the name, 2 the face, 3 the value, 4 the role.
    private StatsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // The tags that mapBindings used to find the views are cleared, and the root then gets the
        // binding's own tag.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are read and reset in one locked step, so a setVariable arriving during this
        // pass sets fresh bits and schedules another pass.
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final StatRow row = this.info;
        // Mask 3 accepts a new row (bit 1) or a full invalidation (bit 2). With a null row nothing
        // is touched, and the views keep their earlier content.
        if ((mDirtyFlags & 3L) != 0x0L && row != null) {
            this.label.setText(row.getFirstName());
            BindingAdapters.loadImage(this.icon, row.getPortraitImage());
            // The squad number is shown as decimal text, e.g. 7 becomes "7".
            this.value.setText(String.valueOf(row.getSquadNumber()));
            this.subtitle.setText(row.getRole());
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        // Only variable id 1 belongs to this layout; any other id returns false so the caller
        // knows it was not consumed.
        if (1 == variableId) {
            this.info = (StatRow) value;
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
