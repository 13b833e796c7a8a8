/*
 * Shared base for the two stat group bindings; it holds the stat group variable and passes the
 * local field count straight to ViewDataBinding.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.peltavio.PeltaVioStatGroupUi;

public abstract class MatchStatsBindingBase extends ViewDataBinding {
  // variables
  public PeltaVioStatGroupUi item;

  public MatchStatsBindingBase(Object bindingComponent, View view, int localFieldCount) {
    super(bindingComponent, view, localFieldCount);
  }
}
