/*
 * View binding for home_fragment_root holding the root and its ContainerView. inflate inflates the
 * layout, and bind finds the container by id.
 */
package com.jalleria.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvimex.components.views2.base.container.ContainerView
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/** View binding of home_fragment_root (HomeFragment): the container and the toolbar, which the fragment looks up by id. */
class HomeFragmentRootBinding(private val rootView: View, val containerView: ContainerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeFragmentRootBinding {
            val root = inflater.inflate(R.layout.home_fragment_root, parent, attachToParent)
            // When attached, inflate returns the parent itself, so the binding takes its last
            // child, the view just added.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        /**
         * Throws NullPointerException when the view has no containerView child.
         */
        @JvmStatic
        fun bind(view: View) = HomeFragmentRootBinding(view, view.findViewById<ContainerView>(R.id.containerView)!!)
    }
}
