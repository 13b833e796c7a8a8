/*
 * Decides whether a touch at (x, y) lands on something inside this host that can still scroll, so
 * the NestedScrollableHost base can decide how to handle the gesture. canChildScroll passes the
 * host as the start view with checkV false. canViewScroll then walks down the children under the
 * point, converting coordinates at each level. It stops at the first RecyclerView whose layout
 * manager scrolls in the requested orientation, or the first descendant that can scroll opposite
 * to the delta's sign.
 */
package com.jalleria.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.coreui.views.NestedScrollableHost

class HomeNestedScrollableHost(
    context: Context, attrs: AttributeSet?
) : NestedScrollableHost(context, attrs) {

    companion object {
        // Returns true if a child under (x, y), or the view itself when checkV is set, can scroll in the given direction.
        @JvmStatic
        fun canViewScroll(v: View, direction: Int, checkV: Boolean, dir: Float, x: Float, y: Float): Boolean {
            if (v is ViewGroup) {
                val scrolledX = v.scrollX
                val scrolledY = v.scrollY
                val count = v.childCount
                // Children are walked from last to first, so views drawn on top are tested before
                // those beneath them.
                for (i in count - 1 downTo 0) {
                    val child = v.getChildAt(i)
                    // The point is shifted by the parent's scroll offset before testing it against
                    // the child's bounds.
                    if (x + scrolledX >= child.left && x + scrolledX < child.right &&
                        y + scrolledY >= child.top && y + scrolledY < child.bottom
                    ) {
                        // Converts to the child's coordinates. For example, x=50, scrollX=100 and
                        // child.left=120 give newX=30.
                        val newX = x + scrolledX - child.left
                        val newY = y + scrolledY - child.top
                        if (child is RecyclerView) {
                            val layoutManager = child.layoutManager
                            // A RecyclerView counts from its layout manager's orientation alone,
                            // without checking whether its content has room to move.
                            val result = if (direction == LinearLayout.HORIZONTAL) layoutManager?.canScrollHorizontally() else layoutManager?.canScrollVertically()
                            if (result == true) return true
                        }
                        if (canViewScroll(child, direction, true, dir, newX, newY)) {
                            return true
                        }
                    }
                }
            }

            // The sign is flipped because a positive delta means content would move toward the
            // start. For example, delta 10 checks canScrollHorizontally(-10). The root call passes
            // checkV false, so the host's own scrollability is never counted.
            return checkV && if (direction == LinearLayout.HORIZONTAL) {
                v.canScrollHorizontally(-dir.toInt())
            } else {
                v.canScrollVertically(-dir.toInt())
            }
        }
    }

    override fun canChildScroll(delta: Float, x: Float, y: Float, orientation: Int): Boolean {
        Math.signum(delta)
        // Both orientations take the same call. Any orientation other than horizontal or vertical
        // throws IllegalArgumentException.
        return when (orientation) {
            LinearLayout.HORIZONTAL -> canViewScroll(this, orientation, false, delta, x, y)
            LinearLayout.VERTICAL -> canViewScroll(this, orientation, false, delta, x, y)
            else -> throw IllegalArgumentException()
        }
    }
}
