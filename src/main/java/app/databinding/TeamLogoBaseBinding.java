/*
 * Abstract base holding the logo ImageView from its layout and the team logo item a subclass's
 * binding pass reads its name and image address from.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.home.model.TeamLogoItem;

public abstract class TeamLogoBaseBinding extends ViewDataBinding {

    public final ImageView logoView;

    public TeamLogoItem logoData;

    public TeamLogoBaseBinding(Object bindingComponent, View root, ImageView logoView) {
        super(bindingComponent, root, 0);
        this.logoView = logoView;
    }

}
