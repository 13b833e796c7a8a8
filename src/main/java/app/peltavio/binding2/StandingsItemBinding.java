/*
 * Abstract data binding base that holds a standings list item view and the StandingsUi item
 * variable it shows.
 */
package app.peltavio.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.standings.StandingsUi;

import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

public abstract class StandingsItemBinding extends ViewDataBinding {
    public final StandingsListItemView listItemView;

    public StandingsUi item;

    public StandingsItemBinding(Object _bindingComponent, View _root, StandingsListItemView listItemView) {
        super(_bindingComponent, _root, 0);
        this.listItemView = listItemView;
    }

}
