/*
 * Binds a CalendarDateUI to a layout whose root is the TextView itself. setVariable stores the
 * item and raises the dirty flag. When bindings are pending, the data-binding framework runs
 * executeBindings, which clears the flag and copies the month text. invalidateAll does nothing, so
 * the text is set only after an item arrives.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.match.CalendarDateUI;

/** Binding of calendar_date_list_item (the calendar page's month row): its root TextView shows the item's month (variable 1). */
public class CalendarDateListItemBinding extends ViewDataBinding {
    public final TextView month;
    protected CalendarDateUI item;
    private boolean dirty;

    public CalendarDateListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The cast fails if the layout's root is any view other than a TextView.
        month = (TextView) root;
        month.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is taken; any other id returns false and changes nothing.
        if (variableId != 1) return false;
        item = (CalendarDateUI) variable;
        dirty = true;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // A null item leaves whatever text the recycled row last showed.
        if (item != null) month.setText(item.getMonth());
    }
}
