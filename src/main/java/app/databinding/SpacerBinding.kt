/*
 * Sets the height of a single Space view from an observable value. setVariable registers the
 * observable in slot 0, so its whole-value changes reach onFieldChange. Both paths set dirty bit
 * 0x1 and request a rebind, while invalidateAll sets bit 0x2. executeBindings clears the flags
 * under the lock and, when either bit is set, writes the unboxed value into the Space's layout
 * params height.
 */
package app.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Space

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding

class SpacerBinding(component: Any?, view: View, viewCount: Int, contentView: View) :
    ViewBaseBinding(component, view, viewCount, contentView) {

    /**
     * The secondary constructor sets -1 and then invalidateAll sets 2, so the first bind always
     * runs.
     */
    var dirtyFlags: Long = 0L

    /** The module mapper's construction (R8 had inlined it there): one slot, the Space as the root. */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, 1, ViewDataBinding.mapBindings(component, root, 1, null, null)[0] as Space) {
        dirtyFlags = -1L
        contentView.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Only slot 0 has a registration, the height observable set in setVariable.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeData(`object` as ObservableField<*>?, fieldId)
            else -> false
        }
    }

    private fun onChangeData(data: ObservableField<*>?, fieldId: Int): Boolean {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 1 is the id of the bound height observable
        if (1 == variableId) {
            // updateRegistration moves the slot 0 listener from the previous observable to this
            // one, so only the current observable can mark the binding dirty.
            val data = variable as ObservableField<*>?
            updateRegistration(0, data)
            this.data = data
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            this.notifyPropertyChanged(1)
            super.requestRebind()
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val data = this.data as ObservableField<*>?
        var dataDimensionInt = 0

        if (dirtyFlags and 0x3L != 0L) {
            // safeUnbox turns null into 0, so a missing observable or an empty value collapses the
            // Space. A value of 48 gives a height of 48 pixels.
            dataDimensionInt = ViewDataBinding.safeUnbox(data?.get() as Int?)
        }

        if (dirtyFlags and 0x3L != 0L) {
            val spaceView: View = this.contentView as Space
            val layoutParams: ViewGroup.LayoutParams = spaceView.layoutParams
            layoutParams.height = dataDimensionInt
            // Setting the params back makes the Space lay itself out again; changing the height on
            // the existing params object alone would not request a new layout.
            spaceView.layoutParams = layoutParams
        }
    }
}
