/*
 * Holds the views of a scrolling text layout: the NestedScrollView root plus a title and a
 * subtitle. getRoot returns that scroll view.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ScrollTextBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    public ScrollTextBinding(NestedScrollView rootView, TextView subtitleText, TextView titleText) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
