/*
 * Lazy lookups of views by id for activities, views, fragments, view holders and screen layouts.
 * Each lookup runs on first access and throws if the id is absent.
 */
package com.renrovo.divamobilelib.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.ui.ModularConstraintLayout

internal fun <T : View> Activity.findViewInActivity(@IdRes id : Int) : Lazy<T>{
    // The lazy has no synchronisation, so it must be read from one thread only.
    return lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }
}

internal fun <T : View> View.findViewInView(@IdRes id : Int) : Lazy<T>{
    return lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }
}

internal fun <T : View> Fragment.findViewInFragment(@IdRes id : Int) : Lazy<T>{
    // A fragment's view can be recreated, so this cache is tied to the view lifecycle and cleared
    // when that lifecycle is destroyed.
    return BindViewDelegate<T>(
            { requireView().findViewById<T>(id)!! },
            { viewLifecycleOwner.lifecycle }
    )

}

internal fun <T : View> RecyclerView.ViewHolder.findViewInViewHolder(@IdRes id : Int) : Lazy<T>{
    return lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<T>(id)!! }
}

internal fun <T : View> ModularConstraintLayout.findViewInScreen(@IdRes id: Int): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE) {
        this.findViewById<T>(id)!!
    }
}
