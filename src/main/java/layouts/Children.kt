package layouts

import android.view.View
import android.view.ViewGroup

/** Rebuilds the group's children: [count] views added by [adder], then each bound by [binder] with its index. */
fun bindChildren(group: ViewGroup, count: Int, adder: (ViewGroup) -> Unit, binder: (Int, View) -> Unit) {
    group.removeAllViews()
    repeat(count) { adder(group) }
    for (index in 0 until group.childCount) binder(index, group.getChildAt(index))
}
