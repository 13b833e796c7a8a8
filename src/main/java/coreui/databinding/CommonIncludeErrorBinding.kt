/*
 * Hand-written data binding for the error row with no variables or observed fields, so every
 * binding hook returns false or does nothing.
 */
package coreui.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.jalleria.R

/** The binding of the paged lists' error row (layout common_include_error): its retry view. */
class CommonIncludeErrorBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val retryView: View = root.findViewById(R.id.retry_view)!!

    /**
     * The root's tag is cleared first, and setRootTag then attaches this binding to the root view.
     */
    init {
        root.tag = null
        setRootTag(root)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
