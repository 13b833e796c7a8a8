/*
 * Abstract data binding base that holds the text variable a generated layout shows.
 */
package app.peltavio.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
    public String text;

    public LabelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
