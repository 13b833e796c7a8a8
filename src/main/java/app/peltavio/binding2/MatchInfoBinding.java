/*
 * Plain holder for a match-info layout's views, each set once by the constructor; getRoot returns
 * the root view it was given.
 */
package app.peltavio.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MatchInfoBinding implements ViewBinding {
    public final View root;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;
    public final TextView footerView;

    /**
     * Arguments come in a fixed order: root, title, icon, subtitle, value, three numbered text
     * rows, footer; swapping two TextView arguments compiles but binds the wrong views.
     */
    public MatchInfoBinding(View root, TextView titleView, ImageView iconView, TextView subtitleView, TextView valueView, TextView firstView, TextView secondView, TextView thirdView, TextView footerView) {
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
