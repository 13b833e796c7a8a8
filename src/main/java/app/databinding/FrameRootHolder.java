/*
 * Gives ViewBinding callers one FrameLayout as the root and nothing else: there are no child
 * lookups, no data and no inflate step, and the final field fixes the root at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps one FrameLayout. getRoot() returns that same instance.
 */
public final class FrameRootHolder implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public FrameRootHolder(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
