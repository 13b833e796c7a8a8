/*
 * Binds CategoriesData to a layout with a single VideosImageView. It merges the item's leading and
 * trailing VideoCard lists into the one list that the view shows. The first and third image fields
 * are null in this binding, so only secondImage is used.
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

import kotlin.collections.CollectionsKt;

public final class VideoGalleryBindingImpl extends VideoGalleryBinding {

  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public VideoGalleryBindingImpl(DataBindingComponent paramSource, View root) {
    this(paramSource, root, ViewDataBinding.mapBindings(paramSource, root, 2, null, null));
  }

  private VideoGalleryBindingImpl(DataBindingComponent paramSource, View root, Object[] arr) {
    // Slot 0 is the LinearLayout root and slot 1 is the only image view, passed as the middle
    // argument so that it lands in secondImage.
    super(paramSource, root, null, (VideosImageView) arr[1], null);
    this.dirtyFlags = -1L;
    ((LinearLayout) arr[0]).setTag(null);
    this.secondImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int flag, Object object, int mask) {return false;}

  @Override
  public void executeBindings() {
    long dirty;
    List<VideoCard> items = null;

    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    CategoriesData content = this.item;

    if ((dirty & 3L) != 0L && content != null) {
      items = content.trailingItems;

      List<VideoCard> leading = content.leadingItems;

      // leading items come first, followed by the trailing ones
      if (leading != null) {
        // Example: leading [a, b] and trailing [c] give a new list [a, b, c] from
        // CollectionsKt.plus. If trailing is null, the leading list itself is passed; if leading
        // is null, the trailing list is used as it is. If both are null, or the item is null, the
        // view gets null.
        items = items != null ? CollectionsKt.plus(leading, items) : leading;
      }
    }

    if ((dirty & 3L) != 0L) {
      this.secondImage.setItem(items);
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
