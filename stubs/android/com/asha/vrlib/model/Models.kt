package com.asha.vrlib.model

// Stand-in for MD360Player4Android's configuration models (see com.asha.vrlib.MDVRLibrary's header): the values the
// player SDK's ui.CustomExoplayerView sets, kept as given.

import android.view.View

class MDPinchConfig {
    var min = 1f; private set
    var max = 5f; private set
    var defaultValue = 1f; private set
    fun setMin(min: Float) = apply { this.min = min }
    fun setMax(max: Float) = apply { this.max = max }
    fun setDefaultValue(value: Float) = apply { this.defaultValue = value }
}

class BarrelDistortionConfig {
    var isDefaultEnabled = false; private set
    var scale = 1f; private set
    fun setDefaultEnabled(enabled: Boolean) = apply { isDefaultEnabled = enabled }
    fun setScale(scale: Float) = apply { this.scale = scale }
}

class MDPosition private constructor() {
    var x = 0f; private set
    var y = 0f; private set
    var z = 0f; private set
    fun setZ(z: Float) = apply { this.z = z }

    companion object {
        @JvmStatic fun newInstance(): MDPosition = MDPosition()
    }
}

/** What a view shown in the 360 scene is: its content view and size, size in the scene, position, title and tag. */
class MDViewBuilder private constructor() {
    var view: View? = null; private set
    var width = 0; private set
    var height = 0; private set
    var sceneWidth = 0f; private set
    var sceneHeight = 0f; private set
    var position: MDPosition = MDPosition.newInstance(); private set
    var title: String? = null; private set
    var tag: String? = null; private set
    fun provider(view: View, width: Int, height: Int) = apply { this.view = view; this.width = width; this.height = height }
    fun size(width: Float, height: Float) = apply { sceneWidth = width; sceneHeight = height }
    fun position(position: MDPosition) = apply { this.position = position }
    fun title(title: String) = apply { this.title = title }
    fun tag(tag: String) = apply { this.tag = tag }

    companion object {
        @JvmStatic fun create(): MDViewBuilder = MDViewBuilder()
    }
}
