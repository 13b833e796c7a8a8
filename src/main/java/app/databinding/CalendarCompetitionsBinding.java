/*
 * Base binding for a calendar row that keeps the bound CalendarCompetitionsUi and the
 * CalendarCompetitionsView it is shown in. It registers no observable fields, as the 0 passed to
 * ViewDataBinding says.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.calendar.ui.CalendarCompetitionsUi;

import com.jalleria.home.calendar.views.CalendarCompetitionsView;

public abstract class CalendarCompetitionsBinding extends ViewDataBinding {

  public CalendarCompetitionsUi item;

  public final CalendarCompetitionsView competitionsView;

  public CalendarCompetitionsBinding(Object component, View root,
      CalendarCompetitionsView view) {
    super(component, root, 0);
    this.competitionsView = view;
  }

}
