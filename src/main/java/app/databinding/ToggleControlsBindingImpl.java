/*
 * Binds a ContentItem to a row of seven mapped views: the root layout, three ImageViews, two
 * TextViews and a ToggleButton. executeBindings takes the dirty bits, reads value, checked state,
 * subtitle and two content descriptions from the item, and pushes them into the views. The two
 * icons get the whole item through NewsImageBindingAdapters. A full rebind, as after construction
 * or invalidateAll, also runs BindingAdapters.setupRoot on the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

import app.lansavia.BindingAdapters;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ToggleControlsBindingImpl extends ToggleControlsBinding {

  public final ConstraintLayout rootLayout;
  public final TextView valueText;
  public final TextView subtitleText;
  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public ToggleControlsBindingImpl(DataBindingComponent paramSource, View root) {
    // There are seven slots: 0 root, 1 right icon, 2 icon, 3 value text, 4 subtitle text, 5 toggle
    // and 6 bottom icon. The superclass receives slots 2, 5, 1 and 6 in its own parameter order.
    this(paramSource, root, ViewDataBinding.mapBindings(paramSource, root, 7, null, null));
  }

  private ToggleControlsBindingImpl(DataBindingComponent paramSource, View root, Object[] arr) {
    super(paramSource, root, (ImageView) arr[2], (ToggleButton) arr[5], (ImageView) arr[1],
        (ImageView) arr[6]);
    this.dirtyFlags = -1L;
    this.iconView.setTag(null);
    this.toggleView.setTag(null);
    this.rightIconView.setTag(null);
    this.rootLayout = (ConstraintLayout) arr[0];
    this.rootLayout.setTag(null);
    this.valueText = (TextView) arr[3];
    this.valueText.setTag(null);
    this.subtitleText = (TextView) arr[4];
    this.subtitleText.setTag(null);
    this.bottomIconView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    boolean checked;
    long dirty;
    String toggleDescription = null;
    String value = null;
    String iconDescription = null;
    String subtitle = null;

    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    ContentItem item = this.item;

    // A null item leaves checked false and all strings null, so binding it unchecks the toggle and
    // passes null text and descriptions.
    if ((dirty & 3L) == 0L || item == null) {
      checked = false;
    } else {
      value = item.getValue();
      checked = item.isChecked();
      toggleDescription = item.getToggleDescription();
      subtitle = item.getSubtitle();
      iconDescription = item.getIconDescription();
    }

    if ((dirty & 3L) != 0L) {
      // The icon adapters receive the item itself, possibly null, rather than a value read from
      // it.
      com.google.android.gms.internal.pal.NewsImageBindingAdapters.bindTitleFirstImage(this.iconView, item);
      CompoundButtonBindingAdapter.setChecked(this.toggleView, checked);
      com.google.android.gms.internal.pal.NewsImageBindingAdapters.bindOtherImage(this.rightIconView, item);
      TextViewBindingAdapter.setText(this.valueText, value);
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
      // The two content descriptions are set only when getBuildSdkInt reports 4 or higher.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        this.toggleView.setContentDescription(toggleDescription);
        this.bottomIconView.setContentDescription(iconDescription);
      }
    }

    // only on the first binding
    if ((dirty & 2L) != 0L) {
      BindingAdapters.setupRoot(this.rootLayout);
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
