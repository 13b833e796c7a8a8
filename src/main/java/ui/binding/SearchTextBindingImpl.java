/*
 * Binds a String to a TextView held as ViewBaseBinding's content view. setVariable stores the
 * string in data and marks it dirty. executeBindings reads and clears the flags under the
 * binding's lock and then sets the text.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.databinding.ViewBaseBinding;

public final class SearchTextBindingImpl extends ViewBaseBinding {
    // bit 1: variable changed, bit 2: everything invalidated
    public long dirtyFlags;

    /**
     * The bound view is passed straight to the base class, and executeBindings later casts it to
     * TextView.
     */
    public SearchTextBindingImpl(Object bindingComponent, View view, int localFieldCount, View boundView) {
        super(bindingComponent, view, localFieldCount, boundView);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The cast is read before the flag check. A null data value casts without error and then
        // clears the text.
        String text = (String)super.data;
        // Mask 3 takes either bit. After setVariable the flags are 1, so 1 & 3 is non-zero and the
        // text is updated.
        if((3 & flags) != 0L) {
            TextViewBindingAdapter.setText(((TextView)super.contentView), text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2;
        }

        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        boolean changed;
        if(1 == variableId) {
            // Only variable id 1 is stored, and a value that is not a String throws
            // ClassCastException.
            this.data = ((String)obj);
            synchronized(this) {
                this.dirtyFlags |= 1;
            }

            this.notifyPropertyChanged(1);
            super.requestRebind();
            changed = true;
        }
        else {
            changed = false;
        }

        return changed;
    }
}
