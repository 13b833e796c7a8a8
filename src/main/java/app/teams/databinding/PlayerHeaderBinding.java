/*
 * Declares a binding for one PlayerHeaderView together with its PlayerInfo variable. Subclasses
 * supply setPlayerInfo to store the player and schedule a rebind.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.teams.models.PlayerInfo;
import com.jalleria.teams.views.details.PlayerHeaderView;

public abstract class PlayerHeaderBinding extends ViewDataBinding {
    public final PlayerHeaderView header;

    public PlayerInfo playerInfo;

    public PlayerHeaderBinding(final Object obj, final View view, final PlayerHeaderView header) {
        super(obj, view, 0);
        this.header = header;
    }

    public abstract void setPlayerInfo(final PlayerInfo playerInfo);
}
