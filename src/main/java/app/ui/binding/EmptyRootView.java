/*
 * A view binding that holds no views; getRoot always returns null.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class EmptyRootView implements ViewBinding {
    @Override  // viewbinding.ViewBinding
    public final View getRoot() {
        return null;
    }
}
