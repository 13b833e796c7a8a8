package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvimex.components.views2.base.container.ContainerView;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class ContainerViewBinding implements ViewBinding {
    public final FrameLayout frameLayout;
    public final int kind;
    public final ContainerView containerView;

    /**
     * kind 0 makes getRoot() return the FrameLayout given here.
     */
    public ContainerViewBinding(FrameLayout frameLayout, ContainerView containerView) {
        this.kind = 0;
        this.frameLayout = frameLayout;
        this.containerView = containerView;
    }

    /**
     * The inflated root must be a ContainerView, or the cast throws ClassCastException.
     */
    public static ContainerViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.container_view, viewGroup, false);
        if (rootView != null) {
            // The same view is passed as both arguments, so getRoot() returns it whichever field it
            // reads.
            return new ContainerViewBinding((ContainerView) rootView, (ContainerView) rootView);
        }
        // Reached only if inflate returns null.
        throw new NullPointerException("rootView");
    }

    @Override
    public final View getRoot() {
        int kind = this.kind;
        ContainerView containerView = this.containerView;
        // Which field holds the root depends on the constructor used
        switch (kind) {
            case 0:
                return this.frameLayout;
            default:
                return containerView;
        }
    }

    /**
     * kind 1 makes getRoot() return containerView. The same view may be passed for both parameters.
     */
    public ContainerViewBinding(ContainerView containerView, ContainerView frameLayout) {
        this.kind = 1;
        this.containerView = containerView;
        this.frameLayout = frameLayout;
    }
}
