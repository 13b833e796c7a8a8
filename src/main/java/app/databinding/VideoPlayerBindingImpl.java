/*
 * Binds a VideoCategoryItemsUi to a VideoView that is its layout's root. The item is set through
 * setVariable with id 1, which marks bit 0 and notifies observers with notifyPropertyChanged
 * before requesting a rebind. executeBindings then passes the item to the view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import video.categories.VideoCategoryItemsUi;

import com.jalleria.coremedia.corevideo.views.VideoView;

public final class VideoPlayerBindingImpl extends VideoPlayerBinding {

  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public VideoPlayerBindingImpl(Object component, View root, VideoView video) {
    super(component, root, video);
  }

  /** The module mapper's construction (R8 had inlined it there): one slot, the video carousel as the root. */
  public VideoPlayerBindingImpl(DataBindingComponent component, View root) {
    // mapBindings is called here unqualified as the inherited static method; element 0 is the root
    // VideoView.
    this(component, root, (VideoView) mapBindings(component, root, 1, null, null)[0]);
    dirtyFlags = -1L;
    video.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    long dirty;

    synchronized (this) {
      dirty = dirtyFlags;
      dirtyFlags = 0L;
    }

    VideoCategoryItemsUi item = this.item;

    // Mask 3 covers both bits, so a full rebind and an item change take the same path, and a null
    // item is passed to setItem as it is.
    if ((dirty & 3L) != 0L) {
      video.setItem(item);
    }
  }

  @Override
  public boolean setVariable(int bit, Object object) {
    boolean handled = false;

    if (1 == bit) {
      item = (VideoCategoryItemsUi) object;

      synchronized (this) {
        dirtyFlags |= 1L;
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
      return dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2L;
    }

    requestRebind();
  }
}
