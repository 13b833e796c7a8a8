/*
 * Loading state inside a NestedScrollView stretched to the viewport, which shows or hides its
 * loader layout and shifts it vertically on request.
 */
package com.galvimex.coreui.views

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import app.sections.state.LoadedListState
import loaderstate.LoaderView

class ScrolledLoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs, DEFAULT_VALUE), LoaderView, LoadedListState {

    private val loaderView: View

    init {
        isFillViewport = true
        inflate(context, R.layout.view_scrolled_loader, this)
        // A layout without that id fails construction.
        loaderView = findViewById<View>(R.id.loader_layout)!!
    }

    override fun onShow() {
        // Posted, so the visibility changes on a later pass of the message queue rather than
        // during the show call.
        loaderView.post { loaderView.visibility = View.VISIBLE }
    }

    override fun onHide() {
        loaderView.post { loaderView.visibility = View.GONE }
    }

    override fun setContentTranslation(y: Float) {
        loaderView.translationY = y
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
