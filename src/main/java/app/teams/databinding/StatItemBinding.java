/*
 * Gives the stat bindings a shared StatRatioItem slot, which each subclass's setVariable fills.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.model.StatRatioItem;

public abstract class StatItemBinding extends ViewDataBinding {
    public StatRatioItem statItem;

    public StatItemBinding(final Object obj, final View view, final int n) {
        super(obj, view, n);
    }
}
