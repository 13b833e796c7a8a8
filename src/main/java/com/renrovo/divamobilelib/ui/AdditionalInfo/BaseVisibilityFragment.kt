/*
 * Tracks whether this pager page is the visible one and turns each change of that flag into an
 * onShown or onHidden call. The flag is set in onResume by comparing position with the menu
 * service's selected index, and from outside through setActive. A change to visible is only
 * reported once a view exists, so onViewCreated replays onShown for a page that became visible
 * earlier.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import com.renrovo.divamobilelib.utils.ServiceLocator

import kotlin.properties.Delegates

abstract class BaseVisibilityFragment: Fragment(), CommentaryContract {
    internal var position = 0
    internal var modulesProvider: ServiceLocator? = null

    // notifies shown/hidden whenever the visibility actually changes
    private var visible by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            if (new) {
                if (view != null)
                    onShown()
            } else
                onHidden()
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing provider or menu service counts as index 0, so page 0 is then treated as
        // selected.
        visible = (position == (modulesProvider?.menuService?.indexSelected ?: 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (visible) {
            onShown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        modulesProvider = null
        // A page that was visible gets onHidden here, after modulesProvider has already been set
        // to null.
        visible = false
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun setActive(active: Boolean) {
        visible = active
    }

    open fun onHidden() { }

    open fun onShown() { }

    abstract override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
}
