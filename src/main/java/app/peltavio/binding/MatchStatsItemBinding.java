/*
 * Binds a stat group to a single stats view that is the layout root. setVariable stores the group
 * and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings swaps the flags to 0 under
 * the lock, then passes the group to setItem whenever either bit was set. Construction ends with
 * invalidateAll, so the first pass calls setItem with null if no group has been set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.PeltaVioStatGroupUi;

import com.jalleria.peltavio.match_stats.view.MatchStatsView;

public final class MatchStatsItemBinding extends MatchStatsBindingBase {
  public long dirtyFlags = -1L;

  // views
  public final MatchStatsView statsView;

  public MatchStatsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // One slot is enough: slot 0 holds the root, which is the stats view.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
  }

  private MatchStatsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.statsView = (MatchStatsView) bindings[0];
    this.statsView.setTag(null);
    setRootTag(view);
    // rebind dirty variables
    invalidateAll();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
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
      // A null item goes through unchanged when setVariable has not been called.
      this.statsView.setItem(item);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.item = (PeltaVioStatGroupUi) variable;
      synchronized (this) {
        // Example: after construction the flags are 2, and setVariable makes them 3. The next pass
        // reads 3, finds 3 & 0x3 non-zero, and leaves the flags at 0.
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
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
