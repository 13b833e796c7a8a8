package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.PeltaVioStatGroupUi;

import com.jalleria.peltavio.match_stats.view.MatchStatsView;

public final class MatchStatsItemBinding extends MatchStatsBindingBase {
  public long dirtyFlags = -1L;

  // views
  public final MatchStatsView statsView;

  /**
   * The bindings array has a single slot, and that slot is the MatchStatsView kept as statsView.
   */
  public MatchStatsItemBinding(androidx.databinding.f_2 bindingComponent, View view) {
    final Object[] bindings = ViewDataBinding.y0(bindingComponent, view, 1, null, null);
    super(bindingComponent, view, 0);
    this.statsView = (MatchStatsView) bindings[0];
    this.statsView.setTag(null);
    Z0(view);
    // rebind dirty variables
    v0();
  }

  @Override
  public final boolean A0(int localFieldId, Object variable, int fieldId) {
      return false;
    }

  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final PeltaVioStatGroupUi item = this.item;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null item is forwarded unchanged; this happens when F runs after v0 but before any s1.
      this.statsView.setItem(item);
    }
  }

  @Override
  public final boolean s1(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.item = (PeltaVioStatGroupUi) variable;
      synchronized (this) {
        dirtyFlags |= 1L;
      }
      e(1);
      super.N0();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  public final boolean t0() {
    synchronized(this) {
      // Reports pending work whenever any bit is set, including the 2 left by v0 before F has run.
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public final void v0() {
    synchronized(this) {
      this.dirtyFlags = 2L;
    }
    N0();
  }
}
