/*
 * Abstract base that keeps three views from its layout: a container view, a RecyclerView list and
 * a title TextView. It observes no local fields and holds no bound data.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ResultsBaseBinding extends ViewDataBinding {

    public final View container;

    public final RecyclerView list;

    public final TextView title;

    public ResultsBaseBinding(Object _bindingComponent, View _root, View container, RecyclerView list, TextView title) {
        super(_bindingComponent, _root, 0);
        this.container = container;
        this.list = list;
        this.title = title;
    }
}
