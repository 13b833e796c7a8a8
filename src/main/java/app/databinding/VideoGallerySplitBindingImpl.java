/*
 * Binds CategoriesData to a layout with two VideosImageView slots, giving the leading VideoCard
 * list to firstImage and the trailing list to thirdImage. secondImage is null in this binding. The
 * dirty bits and rebind requests follow the same scheme as the other item bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.home.videos.CategoriesData;
import app.home.videos.VideoCard;

import com.jalleria.home.video.views.VideosImageView;

import java.util.List;

public final class VideoGallerySplitBindingImpl extends VideoGalleryBinding {

  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public VideoGallerySplitBindingImpl(DataBindingComponent paramSource, View root) {
    this(paramSource, root, ViewDataBinding.mapBindings(paramSource, root, 3, null, null));
  }

  private VideoGallerySplitBindingImpl(DataBindingComponent paramSource, View root,
      Object[] arr) {
    // Slot 2 goes to firstImage and slot 1 to thirdImage through the superclass's first and third
    // parameters. Slot 0 is the LinearLayout root.
    super(paramSource, root, (VideosImageView) arr[2], null, (VideosImageView) arr[1]);
    this.dirtyFlags = -1L;
    this.firstImage.setTag(null);
    ((LinearLayout) arr[0]).setTag(null);
    this.thirdImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    long dirty;
    List<VideoCard> leading = null;

    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    CategoriesData content = this.item;
    List<VideoCard> trailing = null;

    // Both lists stay null when the item is null, so each view is then given null.
    if ((dirty & 3L) != 0L && content != null) {
      leading = content.leadingItems;
      trailing = content.trailingItems;
    }

    if ((dirty & 3L) != 0L) {
      // Each list is passed as it is, with no concatenation, so each view shows only its own half.
      this.firstImage.setItem(leading);
      this.thirdImage.setItem(trailing);
    }
  }

  @Override
  public boolean setVariable(int bit, Object object) {
    boolean handled = false;

    if (1 == bit) {
      this.item = (CategoriesData) object;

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
