/*
 * Binds a VideoCard to a card layout of three mapped views: the ConstraintLayout root, an
 * ImageView and a title TextView. setVariable and invalidateAll set bits in dirtyFlags and request
 * a rebind. executeBindings then copies the card's title and imageUrl into the views through
 * BindingAdapters.loadImage and TextViewBindingAdapter, and runs BindingAdapters.setupRoot on the
 * root only for a full rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.home.videos.VideoCard;

import app.lansavia.BindingAdapters;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ImageCardBindingImpl extends ImageCardBinding {

  public final ConstraintLayout rootLayout;
  public final TextView titleText;
  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public ImageCardBindingImpl(DataBindingComponent paramSource, View root) {
    // mapBindings returns three views by slot: 0 is the root layout, 1 the image and 2 the title.
    this(paramSource, root, ViewDataBinding.mapBindings(paramSource, root, 3, null, null));
  }

  private ImageCardBindingImpl(DataBindingComponent paramSource, View root, Object[] arr) {
    super(paramSource, root, (ImageView) arr[1]);
    this.dirtyFlags = -1L;
    this.imageView.setTag(null);
    this.rootLayout = (ConstraintLayout) arr[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) arr[2];
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    long dirty;
    String title = null;
    String imageUrl = null;

    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    VideoCard item = this.item;

    // With a null item, title and imageUrl stay null, and the views below are still updated,
    // receiving null for both.
    if ((dirty & 3L) != 0L && item != null) {
      title = item.title;
      imageUrl = item.imageUrl;
    }

    if ((dirty & 3L) != 0L) {
      BindingAdapters.loadImage(this.imageView, imageUrl);
      TextViewBindingAdapter.setText(this.titleText, title);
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
      this.item = (VideoCard) object;

      // The flag is set under the same lock that executeBindings uses to read and clear it. A
      // change made while a binding pass runs is therefore kept for the next pass.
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
