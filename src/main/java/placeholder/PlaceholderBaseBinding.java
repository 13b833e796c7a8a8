package placeholder;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the error cell's binding (home_content_error_list_item): its message text; and of the
 * cells that keep their bound item here (the menu's parent row, the video image cell).
 */
public abstract class PlaceholderBaseBinding extends ViewDataBinding {
    public final TextView message;

    public Object data;

    protected PlaceholderBaseBinding(DataBindingComponent bindingComponent, View root, TextView message) {
        super(bindingComponent, root, 0);
        this.message = message;
    }

    protected PlaceholderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        this.message = null;
    }
}
