package cells

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * The binding of a cell whose layout binds nothing (the paged lists' loader row cell_loader):
 * only its root. ListItem gives it to a cell whose layout the data-binding mappers do not know.
 */
class PlainBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
