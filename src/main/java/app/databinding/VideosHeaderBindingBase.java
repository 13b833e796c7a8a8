/*
 * Holds the header view and the item last set, for subclasses to use on rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.model.VideoHeaderItemUI;
import com.jalleria.home.video.views.VideosHeaderView;

public abstract class VideosHeaderBindingBase extends ViewDataBinding {
    public final VideosHeaderView headerView;
    public VideoHeaderItemUI item;

    public VideosHeaderBindingBase(Object _bindingComponent, View _root, VideosHeaderView headerView) {
        // Registers zero local observable fields, matching an onFieldChange that always returns
        // false.
        super(_bindingComponent, _root, 0);
        this.headerView = headerView;
    }
}
