package app.databinding;

import android.view.View;

import app.home.model.CalendarMatchHeaderItemUI;
import com.jalleria.home.calendar.views.CalendarMatchHeaderView;

public final class CalendarMatchHeaderBinding extends CalendarMatchHeaderBindingBase {
    /**
     * Bit 1 is set by s1 and bit 2 by v0; mask 3 in F reacts to either. This starts at 0 and no
     * constructor here calls v0.
     */
    public long dirtyFlags;

    @Override
    public final boolean A0(int fieldId, Object obj, int fieldId2) {
        return false;
    }

    @Override
    public final void F() {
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
    public final boolean s1(int variableId, Object obj) {
        // Any other id is refused without touching item or the flags. A wrong type for id 1 throws
        // ClassCastException.
        if (1 != variableId) {
            return false;
        }
        this.item = (CalendarMatchHeaderItemUI) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        e(1);
        super.N0();
        return true;
    }

    @Override
    public final boolean t0() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void v0() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        N0();
    }

    public CalendarMatchHeaderBinding(Object _bindingComponent, View _root, CalendarMatchHeaderView headerView) {
        super(_bindingComponent, _root, headerView);
    }
}
