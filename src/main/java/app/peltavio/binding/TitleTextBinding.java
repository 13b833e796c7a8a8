/*
 * Binds one string to a title text inside a ConstraintLayout root, on top of LabelBinding, which
 * holds the text field. setVariable stores the string and sets bit 1, and invalidateAll sets bit
 * 2. executeBindings clears the flags under the lock, then writes the text when either bit was
 * set. The constructor ends with invalidateAll, so the first pass runs before any text is set.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.peltavio.binding2.LabelBinding;

public final class TitleTextBinding extends LabelBinding {
  public long dirtyFlags = -1L;

  // views
  public final TextView titleView;

  public TitleTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    // Two slots: slot 0 is the root ConstraintLayout and slot 1 the title text.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
  }

  private TitleTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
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
    String text = this.text;
    if ((dirtyFlags & 0x3L) != 0) {
      // The adapter skips the write when the new text equals the current one, so repeated passes
      // with the same string do not reset the view.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, text);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      this.text = (String) variable;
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
