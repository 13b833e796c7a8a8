/*
 * Binds a CompetitionUi into a competition row: the name text, the logo image and the selected
 * indicator. setVariable stores the item and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings extracts the values only when one of these bits is set and then applies all
 * three together.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.competitions.Competition;
import app.competitions.databinding.CompetitionItemBinding;
import app.ui.model.CompetitionUi;
import com.google.android.gms.internal.pal.VisibilityBindingAdapter;

public final class PlayerInfoBinding extends CompetitionItemBinding {
    public long dirtyFlags;

    public PlayerInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Maps four views and passes them up. Index 0 is the LinearLayout root, 1 the logo, 2 the
        // name and 3 the selected indicator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private PlayerInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[2], (ImageView) bindings[1], (View) bindings[3]);
        // The value -1 is replaced by 0x2 when invalidateAll runs at the end of the constructor.
        this.dirtyFlags = -1L;
        ((TextView) this.nameText).setTag((Object) null);
        this.logoImage.setTag((Object) null);
        final LinearLayout competitionItem = (LinearLayout) bindings[0];
        competitionItem.setTag((Object) null);
        this.selectedIndicator.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        Competition entity = null;
        int logo = 0;
        String name = null;
        int selected = 0;
        synchronized (this) {
            mDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CompetitionUi competition = (CompetitionUi) this.item;
        // The two flag bits fit in an int, so the masked value is narrowed. It is non-zero after
        // any setVariable or invalidateAll.
        final int dirty = (int) (mDirtyFlags & 0x3L);
        if (dirty != 0) {
            // A null item leaves the defaults: name null, logo 0 and selected 0. The text is then
            // set to null, resource 0 is passed to the image, and the indicator is marked not
            // visible.
            if (competition != null) {
                entity = competition.entity;
                logo = competition.logo;
                selected = (competition.selected ? 1 : 0);
            }
            // The name is read only when the item carries an entity; otherwise it stays null.
            if (entity != null) {
                name = entity.name;
            }
        }
        if (dirty != 0) {
            TextViewBindingAdapter.setText((TextView) this.nameText, name);
            this.logoImage.setImageResource(logo);
            // selected was converted to 1 or 0 above, and it is turned back into a boolean here.
            VisibilityBindingAdapter.setVisible(this.selectedIndicator, selected != 0);
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        if (1 == variableId) {
            this.item = (CompetitionUi) value;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
