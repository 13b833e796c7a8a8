/*
 * Holds the header view and the item last set on the binding, for subclasses to read during a
 * rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.CalendarMatchHeaderItemUI;
import com.jalleria.home.calendar.views.CalendarMatchHeaderView;

public abstract class CalendarMatchHeaderBindingBase extends ViewDataBinding {
    public final CalendarMatchHeaderView headerView;
    public CalendarMatchHeaderItemUI item;

    public CalendarMatchHeaderBindingBase(Object _bindingComponent, View _root, CalendarMatchHeaderView headerView) {
        // Zero local observable fields, so no field-change callbacks are registered.
        super(_bindingComponent, _root, 0);
        this.headerView = headerView;
    }
}
