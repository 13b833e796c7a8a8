/*
 * Holds the two views of a competition row, found by id once when the binding is built. The
 * binding declares no variables, so setVariable refuses every one, nothing is ever reported as
 * pending, and executeBindings has nothing to apply.
 */
package com.jalleria.teams.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.teams.R;

/** Binding of competition_list_item (a competition's logo and name, selectable); its root carries the layout tag. */
public class CompetitionListItemBindingImpl extends ViewDataBinding {
    public final TextView competitionName;
    public final ImageView logImage;

    public CompetitionListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The zero passed here is the count of observed local fields, so onFieldChange is never
        // given a field to react to.
        super(bindingComponent, root, 0);
        competitionName = root.findViewById(R.id.competition_name);
        logImage = root.findViewById(R.id.competition_logo);
        // The plain tag is cleared first; setRootTag then attaches this binding to the same root
        // view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
