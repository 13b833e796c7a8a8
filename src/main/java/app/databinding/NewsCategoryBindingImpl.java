/*
 * Binds a NewsCategoryItemsUI to a NewsCategorySmallView that is the layout root. Item changes
 * arrive through setVariable with id 1, which sets dirty bit 0 and schedules a rebind.
 * executeBindings later clears the flags under lock and hands the item to the view's setItem.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.home.model.NewsCategoryItemsUI;

import com.jalleria.home.news.view.NewsCategorySmallView;

public final class NewsCategoryBindingImpl extends NewsCategoryBinding {

  // bit 0: item changed, bit 1: full rebind pending
  public long dirtyFlags;

  public NewsCategoryBindingImpl(Object component, View root,
      NewsCategorySmallView categoryView) {
    super(component, root, categoryView);
  }

  /** The module mapper's construction (R8 had inlined it there): one slot, the NewsCategorySmallView as the root. */
  public NewsCategoryBindingImpl(DataBindingComponent component, View root) {
    this(component, root, (NewsCategorySmallView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
    // The constructor starts with every bit set, then invalidateAll replaces that with 2, so the
    // first pass is a full rebind.
    dirtyFlags = -1L;
    categoryView.setTag(null);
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

    NewsCategoryItemsUI item = this.item;

    if ((dirty & 3L) != 0L) {
      categoryView.setItem(item);
    }
  }

  @Override
  public boolean setVariable(int bit, Object object) {
    boolean handled = false;

    // Any other variable id returns false and leaves the item and flags unchanged. An object of
    // the wrong type throws ClassCastException at the cast.
    if (1 == bit) {
      item = (NewsCategoryItemsUI) object;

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
