/*
 * Provides a live control bar that inflates its own layout and then, after the base setup in
 * onAttachContext, binds controlBarSeekView from that layout.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.R
import android.content.Context
import android.util.AttributeSet
import com.renrovo.divamobilelib.DivaResourceIds

internal class ControlBarLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ControlBarView2(context, attrs, defStyleAttr) {
    override fun onAttachContext(context: Context) {
        inflate(this.context, R.layout.view_control_bar_live, this)
        super.onAttachContext(context)
        controlBarSeekView = findViewById(R.id.control_bar_seek_view)
    }
}
