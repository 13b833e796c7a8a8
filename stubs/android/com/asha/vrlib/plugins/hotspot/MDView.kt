package com.asha.vrlib.plugins.hotspot

// Stand-in for MD360Player4Android's view hotspot (see com.asha.vrlib.MDVRLibrary's header): an Android view shown in
// the 360 scene; invalidate() re-measures its content view (the stand-in draws nothing).

import com.asha.vrlib.model.MDViewBuilder
import com.asha.vrlib.plugins.MDAbsPlugin

class MDView(private val builder: MDViewBuilder) : MDAbsPlugin() {
    override val tag: String? get() = builder.tag
    val title: String? get() = builder.title

    fun invalidate() {
        builder.view?.measure(builder.width, builder.height)
    }
}
