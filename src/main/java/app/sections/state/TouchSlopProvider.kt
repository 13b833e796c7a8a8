/*
 * Returns the device's scaled touch slop in pixels, read through the layout's context on each
 * call.
 */
package app.sections.state

import android.view.ViewConfiguration
import com.galvimex.coreui.views.JuventusSwipeRefreshLayout

class TouchSlopProvider(private val layout: JuventusSwipeRefreshLayout) : () -> Int {
    override fun invoke(): Int = ViewConfiguration.get(layout.context).scaledTouchSlop
}
