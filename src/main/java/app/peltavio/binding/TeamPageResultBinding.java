package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.MatchTeamResultPageUI;
import app.peltavio.placeholder.PlaceholderBaseBinding;

import com.jalleria.peltavio.comparison.view.TeamPageResultItemView;

public final class TeamPageResultBinding extends PlaceholderBaseBinding {
  public long dirtyFlags = -1L;

  // views
  public final TeamPageResultItemView resultItemView;

  public TeamPageResultBinding(androidx.databinding.f_2 bindingComponent, View view) {
    final Object[] bindings = ViewDataBinding.y0(bindingComponent, view, 1, null, null);
    super(bindingComponent, view, 0);
    this.resultItemView = (TeamPageResultItemView) bindings[0];
    this.resultItemView.setTag(null);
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
    MatchTeamResultPageUI item = (MatchTeamResultPageUI) this.item;
    // Until s1 sets variable 1, item is null, and that null is passed to setItem as is.
    if ((dirtyFlags & 0x3L) != 0) {
      this.resultItemView.setItem(item);
    }
  }

  @Override
  public final boolean s1(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      // The cast runs before the assignment and the flag update, so a value of another type throws
      // and leaves both item and dirtyFlags unchanged.
      this.item = (MatchTeamResultPageUI) variable;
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
      return this.dirtyFlags != 0;
    }
  }

  /**
   * This assigns rather than ORs, so a pending 0x1 is dropped. 2 still passes the 0x3 mask, so F
   * applies item anyway.
   */
  @Override
  public final void v0() {
    synchronized(this) {
      this.dirtyFlags = 2L;
    }
    N0();
  }
}
