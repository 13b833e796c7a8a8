/*
 * Gives each single-value binding a shared ValueLabel slot, which the subclass's setVariable
 * fills.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.model.ValueLabel;

public abstract class SingleItemBinding extends ViewDataBinding {
    public ValueLabel singleItem;

    public SingleItemBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
