/*
 * Wraps a root view and a child view together with an integer type. getRoot reads the type to
 * decide which view class the root is cast to before returning it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.galvimex.components.views2.base.container.ContainerView;
import androidx.viewbinding.ViewBinding;

public final class TypedViewHolder implements ViewBinding {
    public final int type;
    public final View root;
    public final View child;

    public TypedViewHolder(View view, View view2, int i) {
        this.type = i;
        this.root = view;
        this.child = view2;
    }

    // the type tells which root view class this holder wraps
    @Override
    public final View getRoot() {
        View view = this.root;
        // Types 0 and 1 return the root uncast. Types 2 and 4 cast it to FrameLayout and 3 to
        // ContainerView. Every other value, including negatives, casts it to
        // FragmentContainerView, so a root of another class throws ClassCastException here.
        switch (this.type) {
            case 0:
            case 1:
                return view;
            case 2:
                return (FrameLayout) view;
            case 3:
                return (ContainerView) view;
            case 4:
                return (FrameLayout) view;
            default:
                return (FragmentContainerView) view;
        }
    }
}
