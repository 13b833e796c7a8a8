/*
 * View binding for home_fragment: it keeps the root and the indicator, its container and the
 * ViewPager2. inflate inflates the layout and hands the new root to bind, which looks up each view
 * by id.
 */
package com.jalleria.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.R
import me.relex.circleindicator.CircleIndicator3
import androidx.viewbinding.ViewBinding

/** View binding of home_fragment (HomeFragment's content): the tab pager and its page indicator. */
class HomeFragmentBinding(
    private val rootView: View,
    val indicator: CircleIndicator3,
    val indicatorContainer: View,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeFragmentBinding {
            val root = inflater.inflate(R.layout.home_fragment, parent, attachToParent)
            // With attachToParent true, inflate returns the parent, so the new root is the
            // parent's last child; parent must then be non-null.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        /**
         * Each lookup uses !!, so a layout missing any of the three ids throws
         * NullPointerException.
         */
        @JvmStatic
        fun bind(view: View) = HomeFragmentBinding(
            view, view.findViewById<CircleIndicator3>(R.id.indicator)!!,
            view.findViewById<View>(R.id.indicatorContainer)!!, view.findViewById<ViewPager2>(R.id.viewPager)!!,
        )
    }
}
