/*
 * Shows the same MelmeTix widget as its parent under the same rules, except that it requires
 * portrait orientation instead of landscape.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import diva.sdk.core.services.OrientationProvider

class MelmeTixPortrait @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
        MelmeTixLandscape(context, attrs) {

    override val orientationIsOk: Boolean get() {
        val engine = this.engine
        return engine?.orientation()?.mode() == OrientationProvider.OrientationMode.PORTRAIT
    }
}
