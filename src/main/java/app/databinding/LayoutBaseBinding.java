/*
 * Abstract base that keeps the LinearLayout passed to it as the container and observes no local
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBaseBinding extends ViewDataBinding {

    public final LinearLayout containerLayout;

    public LayoutBaseBinding(Object bindingComponent, View root, LinearLayout containerLayout) {
        super(bindingComponent, root, 0);
        this.containerLayout = containerLayout;
    }

}
