package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the drawer menu's simple row binding (list_item_menu_simple): its root frame and the bound item. */
public abstract class LabelBaseBinding extends ViewDataBinding {
    public final FrameLayout contentView;

    public Object data;

    protected LabelBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout contentView) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }
}
