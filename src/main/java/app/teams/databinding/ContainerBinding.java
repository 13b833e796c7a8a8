/*
 * Wraps the teams_container layout. inflate builds it and finds its ContainerView, which then
 * serves as both root and content. getRoot hands that view back.
 */
package app.teams.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.jalleria.R;

import androidx.viewbinding.ViewBinding;

import com.galvimex.components.views2.base.container.ContainerView;

public final class ContainerBinding implements ViewBinding {
    public final int variant;
    public final View rootView;
    public final View content;

    public ContainerBinding(ContainerView rootView, View content, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.content = content;
    }


    /** The screen's container (layout teams_container: loader, error, content). */
    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the view by hand, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.teams_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById also matches root itself, so the container can be the inflated top view or
        // one of its descendants.
        ContainerView container = root.findViewById(R.id.containerView);
        return new ContainerBinding(container, container, 0);
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        View rootView = this.rootView;
        // variant 0 has a ContainerView as its root
        switch (variant) {
            case 0:
                // Both branches return the same object; variant 0 only narrows the type to
                // ContainerView.
                return (ContainerView) rootView;
            default:
                return rootView;
        }
    }
}
