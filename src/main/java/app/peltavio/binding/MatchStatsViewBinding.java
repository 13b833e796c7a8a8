/*
 * Follows the same flow as MatchStatsItemBinding, for a layout whose root is a stats view.
 * setVariable stores the one stat group variable with dirty bit 1, and invalidateAll refreshes it
 * with bit 2. executeBindings reads and clears the flags under the lock, then calls setItem with
 * the current group if either bit is set. The constructor's invalidateAll makes the first pass run
 * even before a group arrives.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.PeltaVioStatGroupUi;

import com.jalleria.peltavio.match_stats.view.MatchStatsView;

public final class MatchStatsViewBinding extends MatchStatsBindingBase {
  public long dirtyFlags = -1L;

  // views
  public final MatchStatsView statsView;

  public MatchStatsViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
  }

  private MatchStatsViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    // Slot 0 is the root itself, so this cast throws ClassCastException unless the layout root is
    // a stats view.
    this.statsView = (MatchStatsView) bindings[0];
    this.statsView.setTag(null);
    setRootTag(view);
    // rebind dirty variables
    invalidateAll();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
      // Returns false because the base was given zero local fields to observe.
      return false;
    }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final PeltaVioStatGroupUi item = this.item;
    if ((dirtyFlags & 0x3L) != 0) {
      this.statsView.setItem(item);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.item = (PeltaVioStatGroupUi) variable;
      synchronized (this) {
        dirtyFlags |= 1L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Writing 2 drops bit 1, but 2 still passes the 0x3 test, so setItem runs on the next pass.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
