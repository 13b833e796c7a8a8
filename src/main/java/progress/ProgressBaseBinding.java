/*
 * Abstract data-binding base for a loading cell. Its one constructor passes the binding component,
 * the root view and the count of observed local fields straight on to ViewDataBinding.
 */
package progress;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the loading cell's binding (home_content_loading_list_item). */
public abstract class ProgressBaseBinding extends ViewDataBinding {
    protected ProgressBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
