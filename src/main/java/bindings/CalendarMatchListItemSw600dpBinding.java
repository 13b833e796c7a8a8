package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of calendar_match_list_item on tablets (layout-sw600dp): the same cell view and item. */
public class CalendarMatchListItemSw600dpBinding extends CalendarMatchListItemBinding {
    public CalendarMatchListItemSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
