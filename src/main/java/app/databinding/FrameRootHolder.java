package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Wraps one FrameLayout. b() returns that same instance.
 */
public final class FrameRootHolder implements J0.a_2 {
    @NonNull
    public final FrameLayout root;

    public FrameRootHolder(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View b() {
        return root;
    }
}
