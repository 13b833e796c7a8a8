package com.google.android.gms.internal.pal

import android.view.View
import androidx.core.view.isVisible

/** R8-merged helper class: the bindings' visibility adapter (a view shown when the flag is set, else gone). */
object VisibilityBindingAdapter {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.isVisible = visible
    }
}
