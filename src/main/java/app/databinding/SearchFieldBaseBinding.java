/*
 * Abstract base holding the search edit text from its layout and the hint string a subclass's
 * binding pass applies to it. The hint is null until set.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class SearchFieldBaseBinding extends ViewDataBinding {

    public final AppCompatEditText searchEditText;

    public String hint;

    public SearchFieldBaseBinding(Object bindingComponent, View root, AppCompatEditText searchEditText) {
        super(bindingComponent, root, 0);
        this.searchEditText = searchEditText;
    }

}
