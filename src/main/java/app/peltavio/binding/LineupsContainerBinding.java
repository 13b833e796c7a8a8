/*
 * Binds the lineups field model to a single custom view that is also the layout root. The public
 * two-argument constructor maps the layout, marks it dirty and calls invalidateAll. After that,
 * each setVariable or invalidateAll leads to executeBindings, which passes the stored model to
 * setData.
 */
package app.peltavio.binding;

import android.view.View;

import app.icons.PeltaVioLineupsFieldUi;

import com.jalleria.peltavio.lineup.view.LineupsConstraintLayoutView;

public final class LineupsContainerBinding extends LineupsContainerBindingBase {
  public long dirtyFlags;

  /**
   * The generated constructor (R8 had inlined it into the module's mapper): the layout's root, its one bound view, is
   * the lineups field.
   */
  public LineupsContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, (LineupsConstraintLayoutView) mapBindings(bindingComponent, view, 1, null, null)[0]);
    // Set after the delegated constructor returns, because that constructor leaves the flags at 0;
    // invalidateAll next replaces this value with 2.
    dirtyFlags = -1L;
    lineupsView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  /**
   * Used alone, this constructor skips setTag, setRootTag and invalidateAll and leaves dirtyFlags
   * at 0, so no pass runs until setVariable or invalidateAll is called.
   */
  public LineupsContainerBinding(Object bindingComponent, View view,
      LineupsConstraintLayoutView lineupsView) {
    super(bindingComponent, view, lineupsView);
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
    final PeltaVioLineupsFieldUi data = this.data;
    if ((dirtyFlags & 0x3L) != 0) {
      // setData receives the model as stored, including null before any setVariable.
      this.lineupsView.setData(data);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.data = (PeltaVioLineupsFieldUi) variable;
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
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
