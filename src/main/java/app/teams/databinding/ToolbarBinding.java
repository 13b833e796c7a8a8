/*
 * Holds a FrameLayout root and the Toolbar inside it. getRoot returns the FrameLayout, not the
 * toolbar.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final Toolbar toolbar;

    public ToolbarBinding(FrameLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
