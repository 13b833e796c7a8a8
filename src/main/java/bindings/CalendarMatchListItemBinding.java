/*
 * Hands a Match to the MatchResultsListItemView that is the layout's root. setVariable keeps the
 * item and marks the binding dirty. executeBindings, run by the framework while bindings are
 * pending, clears the flag and passes the item on. invalidateAll does nothing, so nothing is bound
 * until a match is set.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.match.Match;
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView;

/** Binding of calendar_match_list_item (the calendar page's match cell): its root MatchResultsListItemView shows the item (variable 1). */
public class CalendarMatchListItemBinding extends ViewDataBinding {
    public final MatchResultsListItemView matchItem;
    protected Match item;
    private boolean dirty;

    public CalendarMatchListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root must be the cell view itself, or this cast fails.
        matchItem = (MatchResultsListItemView) root;
        matchItem.setTag(null);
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
        if (variableId != 1) return false;
        item = (Match) variable;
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
        // Unlike the month row, there is no null check: a null item is passed to setItem as it is.
        matchItem.setItem(item);
    }
}
