/*
 * Base for match list-item bindings that holds the bound Match in a public field.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.match.Match;

public abstract class MatchResultItemBaseBinding extends ViewDataBinding {
    public Match item;

    public MatchResultItemBaseBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
