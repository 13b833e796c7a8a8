/*
 * Holds the lineups field model variable and the one custom view that LineupsContainerBinding
 * writes it into.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.icons.PeltaVioLineupsFieldUi;

import com.jalleria.peltavio.lineup.view.LineupsConstraintLayoutView;

public abstract class LineupsContainerBindingBase extends ViewDataBinding {
  // variables
  public PeltaVioLineupsFieldUi data;
  // views
  public final LineupsConstraintLayoutView lineupsView;

  public LineupsContainerBindingBase(Object bindingComponent, View view,
      final LineupsConstraintLayoutView lineupsView) {
    // Zero local fields, so nothing observable is tracked.
    super(bindingComponent, view, 0);
    this.lineupsView = lineupsView;
  }
}
