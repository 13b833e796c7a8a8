/*
 * Pushes a calendar match header item into its header view through the binding cycle. setVariable
 * stores the item and sets bit 1 of the dirty flags, and invalidateAll sets bit 2; both request a
 * rebind. executeBindings then hands the item to the view if either bit is pending, and the flags
 * are read and written under the instance lock.
 */
package app.databinding;

import android.view.View;

import app.home.model.CalendarMatchHeaderItemUI;
import com.jalleria.home.calendar.views.CalendarMatchHeaderView;

public final class CalendarMatchHeaderBinding extends CalendarMatchHeaderBindingBase {
    /**
     * Starts at 0 here, so nothing is pending until setVariable or invalidateAll runs.
     */
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int fieldId, Object obj, int fieldId2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalendarMatchHeaderItemUI item2 = this.item;
        if ((dirtyFlags2 & 3) != 0) {
            this.headerView.setItem(item2);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Ids other than 1 return false and leave the item unchanged.
        if (1 != variableId) {
            return false;
        }
        this.item = (CalendarMatchHeaderItemUI) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public CalendarMatchHeaderBinding(Object _bindingComponent, View _root, CalendarMatchHeaderView headerView) {
        super(_bindingComponent, _root, headerView);
    }
}
