/*
 * Fills a layout of four mapped views from one tab-data object: a last-results view, a standings
 * view and a standings placeholder inside a linear root. setVariable stores the tab data and sets
 * bit 0x1, and invalidateAll sets bit 0x2. executeBindings reads the standings and last results
 * out of the data and hands them to the views. It chooses between the standings view and its
 * placeholder by whether standings are present.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarCompetitionsView;
import com.jalleria.home.calendar.views.CalendarLastResultsView;
import com.jalleria.home.calendar.views.CalendarStandingsPlaceholderView;
import com.jalleria.home.calendar.views.CalendarStandingsView;

import app.calendar.ui.CalendarStandingsUi;
import app.calendar.ui.CalendarMatchesUi;

public final class CalendarStandingsBinding extends CalendarBaseBinding {
    public final CalendarStandingsPlaceholderView mboundView2;
    public long mDirtyFlags = -1L;

    public CalendarStandingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    /**
     * The slots follow the layout: 0 is the root LinearLayout, 1 the standings view, 2 the
     * placeholder and 3 the last-results view. The base constructor needs slots 3 and 1 before the
     * fields here are set.
     */
    private CalendarStandingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (CalendarLastResultsView) bindings[3], (CalendarStandingsView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        mboundView2 = ((CalendarStandingsPlaceholderView) bindings[2]);
        mboundView2.setTag(null);
        this.lastResultsView.setTag(null);
        this.standingsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.competitionsData = (CalendarCompetitionsView.TabInfo) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else variableSet = false;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            // Taking and clearing the flags in one locked step matters here. A setVariable that
            // arrives during this pass sets a fresh bit and gets a later pass of its own, instead
            // of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final CalendarCompetitionsView.TabInfo competitionsData = this.competitionsData;
        boolean standingsDataNull = false;
        boolean standingsDataNotNull = false;
        CalendarMatchesUi lastMatchData = null;
        CalendarStandingsUi standingsData = null;
        if ((dirtyFlags & 3) != 0) {
            // If the tab data is null, both locals stay null. setVisible then gets true for the
            // placeholder and false for the standings view, and both views are given null.
            if (competitionsData != null) {
                // read standingsData
                standingsData = competitionsData.standings;
                // read lastMatchData
                lastMatchData = competitionsData.lastResults;
            }

            // read standingsDataNull
            standingsDataNull = (standingsData) == (null);
            // The two booleans are always opposites. For example, present standings give the
            // placeholder false and the standings view true, so exactly one of the pair is passed
            // true.
            standingsDataNotNull = (standingsData) != (null);

            if ((dirtyFlags & 3) != 0) {
                com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.mboundView2, standingsDataNull);
                this.lastResultsView.setItem(lastMatchData);
                com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.standingsView, standingsDataNotNull);
                this.standingsView.setItem(standingsData);
            }
        }
    }
}
