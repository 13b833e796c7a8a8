/*
 * View binding for the scrollable_host layout, whose FrameLayout root getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalleria.R;

import com.jalleria.home.views.HomeNestedScrollableHost;
import androidx.viewbinding.ViewBinding;

public final class ScrollableHostBinding implements ViewBinding {

  /**
   * Selects how getRoot returns the root; inflate always sets 0.
   */
  public final int variant;
  public final FrameLayout root;

  public ScrollableHostBinding(FrameLayout root, int variant) {
    this.variant = variant;
    this.root = root;
  }

  /** A home tab's host (layout scrollable_host): its root is the nested-scroll host (variant 0). */
  public static ScrollableHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scrollable_host, parent, attachToParent);
    if (attachToParent) {
      // When attachToParent is true, LayoutInflater.inflate returns the parent rather than the new
      // view, so the new root is read as the parent's last child.
      root = parent.getChildAt(parent.getChildCount() - 1);
    }
    return new ScrollableHostBinding((FrameLayout) root, 0);
  }

  @Override
  public View getRoot() {
    switch (this.variant) {
      case 0:
        // Variant 0 casts the root to HomeNestedScrollableHost, so the inflated root must be of
        // that type or getRoot throws ClassCastException.
        return (HomeNestedScrollableHost) this.root;
      default:
        return this.root;
    }
  }
}
