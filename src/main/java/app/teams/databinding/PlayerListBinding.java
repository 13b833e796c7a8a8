/*
 * Declares a binding for one PlayerListView together with its PlayerInfo variable, with no
 * observed local fields.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.teams.models.PlayerInfo;
import com.jalleria.teams.views.PlayerListView;

public abstract class PlayerListBinding extends ViewDataBinding {
    public final PlayerListView listView;
    public PlayerInfo playerInfo;

    public PlayerListBinding(final Object obj, final View view, final PlayerListView listView) {
        super(obj, view, 0);
        this.listView = listView;
    }
}
