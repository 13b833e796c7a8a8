/*
 * Data binding base exposing a scrolling layout's LinearLayout container and NestedScrollView; it
 * declares no variables, and NestedScrollBindingImpl fills both fields from the views it maps out
 * of the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractNestedScrollBinding extends ViewDataBinding {
  public static final int INITIAL_STATE = 0;

  public final LinearLayout container;

  public final NestedScrollView scrollView;

  public AbstractNestedScrollBinding(Object _bindingComponent, View _root,
      LinearLayout container, NestedScrollView scrollView) {
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.scrollView = scrollView;
  }
}
