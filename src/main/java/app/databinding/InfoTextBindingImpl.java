/*
 * Binds a ContentItem to a LinearLayout row of three TextViews. The constructor maps four views,
 * clears their lookup tags and calls invalidateAll. Each later setVariable marks the item dirty,
 * and executeBindings reads value, title and subtitle from the item and sets them through
 * TextViewBindingAdapter.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class InfoTextBindingImpl extends InfoTextBinding {

  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public InfoTextBindingImpl(DataBindingComponent paramSource, View root) {
    // There are four slots: 0 is the LinearLayout root, and 1 to 3 are title, subtitle and value,
    // in the superclass constructor's order.
    this(paramSource, root, ViewDataBinding.mapBindings(paramSource, root, 4, null, null));
  }

  private InfoTextBindingImpl(DataBindingComponent paramSource, View root, Object[] arr) {
    super(paramSource, root, (TextView) arr[1], (TextView) arr[2], (TextView) arr[3]);
    this.dirtyFlags = -1L;
    this.titleText.setTag(null);
    ((LinearLayout) arr[0]).setTag(null);
    this.subtitleText.setTag(null);
    this.valueText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    long dirty;
    String value = null;
    String title = null;
    String subtitle = null;

    // dirtyFlags is read and zeroed in one locked step, so a pending change is consumed by a
    // single pass and a change arriving afterwards stays pending.
    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    ContentItem item = this.item;

    // A null item leaves all three strings null, so the row is bound with null text rather than
    // skipped.
    if ((dirty & 3L) != 0L && item != null) {
      value = item.getValue();
      title = item.getTitle();
      subtitle = item.getSubtitle();
    }

    if ((dirty & 3L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title);
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
      TextViewBindingAdapter.setText(this.valueText, value);
    }
  }

  @Override
  public boolean setVariable(int bit, Object object) {
    boolean handled = false;

    if (1 == bit) {
      this.item = (ContentItem) object;

      synchronized (this) {
        this.dirtyFlags |= 1L;
      }

      notifyPropertyChanged(1);
      super.requestRebind();
      handled = true;
    }

    return handled;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }

    requestRebind();
  }
}
