/*
 * Abstract base that keeps one content view and an untyped data slot. The subclass chooses how
 * many observed local fields the base binding tracks.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding extends ViewDataBinding {

    public final View contentView;

    public Object data;

    public ViewBaseBinding(Object bindingComponent, View root, int localFieldCount, View contentView) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }

}
