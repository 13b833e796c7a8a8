/*
 * Abstract base holding the last-match view from its layout and the match a subclass's binding
 * pass hands to it. The match starts null until setVariable stores it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.home.calendar.views.CalendarLastMatchView;

import app.match.Match;

public abstract class LastMatchBaseBinding extends ViewDataBinding {

    public final CalendarLastMatchView lastMatchView;

    public Match matchData;

    public LastMatchBaseBinding(Object bindingComponent, View root, CalendarLastMatchView lastMatchView) {
        super(bindingComponent, root, 0);
        this.lastMatchView = lastMatchView;
    }

}
