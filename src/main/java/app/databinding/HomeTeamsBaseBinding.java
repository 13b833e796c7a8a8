/*
 * Abstract base holding the teams view from its layout and the teams item that a subclass's
 * binding pass gives to it. The item is null until set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.home.news.view.HomeTeamsView;

import app.home.model.TeamsItem;

public abstract class HomeTeamsBaseBinding extends ViewDataBinding {

    public final HomeTeamsView teamsView;

    public TeamsItem teamsData;

    public HomeTeamsBaseBinding(Object bindingComponent, View root, HomeTeamsView teamsView) {
        super(bindingComponent, root, 0);
        this.teamsView = teamsView;
    }

}
