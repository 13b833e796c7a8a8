/*
 * Data binding base pairing a CalendarPromoItemView with its HomeSponsorsUi variable mItem;
 * CalendarPromoItemBindingImpl reads mItem and passes it to promoView on each binding pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.calendar.ui.HomeSponsorsUi;

import com.jalleria.home.calendar.views.CalendarPromoItemView;

public abstract class AbstractCalendarPromoItemBinding extends ViewDataBinding {
  public HomeSponsorsUi mItem;

  public final CalendarPromoItemView promoView;

  public AbstractCalendarPromoItemBinding(Object _bindingComponent, View _root,
      CalendarPromoItemView promoView) {
    super(_bindingComponent, _root, 0);
    this.promoView = promoView;
  }
}
