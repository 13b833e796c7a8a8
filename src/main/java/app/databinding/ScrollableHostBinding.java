package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.jalleria.home.views.HomeNestedScrollableHost;

public final class ScrollableHostBinding implements ViewBinding {

  public final int variant;
  public final FrameLayout root;

  public ScrollableHostBinding(FrameLayout root, int variant) {
    this.variant = variant;
    this.root = root;
  }

  @Override
  public View getRoot() {
    // For variant 0 the root must be a HomeNestedScrollableHost or the cast throws; both branches
    // return the same object.
    switch (this.variant) {
      case 0:
        return (HomeNestedScrollableHost) this.root;
      default:
        return this.root;
    }
  }
}
