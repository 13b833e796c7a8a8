/*
 * Data binding base holding the CalendarPrematchHeaderView and its mItem variable; the super call
 * passes 0 observable fields, and CalendarPrematchHeaderBindingImpl hands mItem to the view
 * whenever bindings execute.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.CalendarPrematchHeaderItemUI;

import com.jalleria.home.calendar.views.CalendarPrematchHeaderView;

public abstract class AbstractCalendarPrematchHeaderBinding extends ViewDataBinding {
  public CalendarPrematchHeaderItemUI mItem;

  public final CalendarPrematchHeaderView headerView;

  public AbstractCalendarPrematchHeaderBinding(Object _bindingComponent, View _root,
      CalendarPrematchHeaderView headerView) {
    super(_bindingComponent, _root, 0);
    this.headerView = headerView;
  }
}
