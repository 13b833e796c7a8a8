/*
 * Lazily walks a view tree in pre-order, yielding the root and then, for view groups, each child's
 * subtree in index order through recursion.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class AllViewsCollector private constructor() {
    companion object {
        fun of(root: View): Sequence<View> {
            return sequence {
                yield(root)
                if (root !is ViewGroup) return@sequence
                // depth-first over the group's descendants
                yieldAll(iterator<View> {
                    for (i in 0 until root.childCount) {
                        yieldAll(of(root.getChildAt(i)))
                    }
                })
            }
        }
    }
}
