/*
 * Binds a team result page model to a single item view that is the layout root, on top of
 * PlaceholderBaseBinding, whose data field holds the model. setVariable stores the model and sets
 * dirty bit 1, and invalidateAll sets bit 2. executeBindings clears the flags under the lock and
 * calls setItem when either bit is set. The constructor's invalidateAll triggers a first pass even
 * with no model.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.MatchTeamResultPageUI;
import placeholder.PlaceholderBaseBinding;

import com.jalleria.peltavio.comparison.view.TeamPageResultItemView;

public final class TeamPageResultBinding extends PlaceholderBaseBinding {
  public long dirtyFlags = -1L;

  // views
  public final TeamPageResultItemView resultItemView;

  public TeamPageResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // One slot is enough: slot 0 is the root, cast to the item view.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
  }

  private TeamPageResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.resultItemView = (TeamPageResultItemView) bindings[0];
    this.resultItemView.setTag(null);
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
    // setVariable casts to this type on the way in, so this cast holds for values stored through
    // it.
    MatchTeamResultPageUI item = (MatchTeamResultPageUI) this.data;
    if ((dirtyFlags & 0x3L) != 0) {
      this.resultItemView.setItem(item);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.data = (MatchTeamResultPageUI) variable;
      synchronized (this) {
        // Example: the flags are 2 after construction, 3 after setVariable, and 0 once the pass
        // runs.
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
