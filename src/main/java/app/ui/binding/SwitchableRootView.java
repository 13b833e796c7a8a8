/*
 * A view binding that holds a container, an icon and a second view, built in one of two shapes: a
 * plain view with a TextView, or a LinearLayout with an ImageView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SwitchableRootView implements ViewBinding {
    public final View container;
    public final ImageView iconView;
    public final View secondaryView;
    // 0 for the plain root view, 1 for the LinearLayout root
    public final int variant;

    public SwitchableRootView(View container, ImageView iconView, TextView secondaryView) {
        this.variant = 0;
        this.container = container;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
    }

    public SwitchableRootView(LinearLayout container, ImageView iconView, ImageView secondaryView) {
        this.variant = 1;
        this.container = container;
        this.iconView = iconView;
        this.secondaryView = secondaryView;
    }

    @Override  // viewbinding.ViewBinding
    public final View getRoot() {
        // Both branches return the same container; the default branch only casts it to
        // LinearLayout, which succeeds because variant 1 is set only by the LinearLayout
        // constructor.
        switch(this.variant) {
            case 0: {
                return this.container;
            }
            default: {
                return (LinearLayout)this.container;
            }
        }
    }
}
