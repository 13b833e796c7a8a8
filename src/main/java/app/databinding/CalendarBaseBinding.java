/*
 * Abstract base for a binding that holds the last-results view and the standings view from its
 * layout, plus the tab data a subclass pushes into both during its binding pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarCompetitionsView;
import com.jalleria.home.calendar.views.CalendarLastResultsView;
import com.jalleria.home.calendar.views.CalendarStandingsView;

public abstract class CalendarBaseBinding extends ViewDataBinding {

    public final CalendarLastResultsView lastResultsView;

    public final CalendarStandingsView standingsView;

    /**
     * This stays null until a subclass's setVariable stores it, and it may be set back to null.
     */
    public CalendarCompetitionsView.TabInfo competitionsData;

    public CalendarBaseBinding(Object bindingComponent, View root, CalendarLastResultsView lastResultsView, CalendarStandingsView standingsView) {
        super(bindingComponent, root, 0);
        this.lastResultsView = lastResultsView;
        this.standingsView = standingsView;
    }

}
