package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.galvimex.coreui.views.NestedScrollableHost;
import com.jalleria.R;
import androidx.viewbinding.ViewBinding;

public final class FrameSwitchBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final int kind;

    /**
     * kind picks the type that getRoot() casts the root to.
     */
    public FrameSwitchBinding(FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.rootView = frameLayout;
    }

    /** Layout frame_container: a FragmentContainerView (id container) that a story page is put in (kind 0). */
    public static FrameSwitchBinding inflate(LayoutInflater inflater) {
        return new FrameSwitchBinding((FrameLayout) inflater.inflate(R.layout.frame_container, null, false), 0);
    }

    @Override
    public final View getRoot() {
        int kind = this.kind;
        FrameLayout frameLayout = this.rootView;
        // The root's concrete type depends on which layout this binding was made for
        switch (kind) {
            case 0:
                return (FragmentContainerView) frameLayout;
            // Any non-zero kind expects a NestedScrollableHost root. A root of another type throws
            // ClassCastException.
            default:
                return (NestedScrollableHost) frameLayout;
        }
    }
}
