/*
 * Wraps a FrameLayout layout whose second slot holds an included view that must contain the
 * progress bar. The constructor checks that child before anything else, then clears the root tag,
 * registers the binding on the root and requests a pass. No variable is stored and no view is
 * written; executeBindings just clears the dirty bits.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvimex.coreui.views.JuveProgressBar;

import progress.ProgressBaseBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleria.R;

public final class ProgressBinding extends ProgressBaseBinding {

    public long mDirtyFlags = -1L;

    public ProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }

    private ProgressBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // No views are passed up; the 0 is the count of observed fields.
        super(bindingComponent, view, 0);
        // The included layout must contain the progress bar.
        Object included = bindings[1];
        // A null slot skips the check. A non-null slot without the progress_bar child throws
        // NullPointerException, whose message ends with that id's resource name.
        if (included != null) {
            View includedRoot = (View) included;
            if ((JuveProgressBar) ViewBindings.findChildViewById(includedRoot, R.id.progress_bar) == null) {
                String resourceName = includedRoot.getResources().getResourceName(R.id.progress_bar);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses.
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object,  int fieldId) {
        return false;    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Every id is reported as set, and the value is dropped.
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
