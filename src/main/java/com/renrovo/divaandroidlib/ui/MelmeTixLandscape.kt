/*
 * Shows a MelmeTix widget only in one orientation, landscape here, while MelmeTix is enabled and
 * the device is not a tablet, and hides it otherwise. bindEngine ties orientation-mode and
 * enabled-state changes to updateVisibility, which, when showing, hands the engine's content
 * session to the widget view. Subclasses change the required orientation by overriding
 * orientationIsOk.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.melmetix.engagementsdk.MelmeTixContentSession
import com.melmetix.engagementsdk.widget.view.WidgetView
import diva.sdk.core.DeviceUtils
import diva.sdk.core.DivaEngine
import diva.sdk.core.R
import diva.sdk.core.logging.DivaLogger
import diva.sdk.core.services.OrientationProvider
import diva.sdk.core.views.DivaView

open class MelmeTixLandscape @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : DivaView(context, attrs) {

    /**
     * Open so a subclass can require another orientation mode; false when no engine is bound.
     */
    open val orientationIsOk: Boolean get() {
        val engine = this.engine
        return engine?.orientation()?.mode() == OrientationProvider.OrientationMode.LANDSCAPE
    }

    fun updateVisibility() {
        val engine = this.engine
        // Without a bound engine the visibility is left as it is.
        if (engine != null) {
            // Shown only in the matching orientation, with MelmeTix enabled, and never on a
            // tablet.
            val shouldShow = orientationIsOk &&
                    engine.melmeTix().isEnabled() &&
                    !isTablet()
            if (shouldShow) {
                visibility = View.VISIBLE
                DivaLogger.debug("visible")
                val session: MelmeTixContentSession? = engine.melmeTix().contentSession()
                if (session != null) {
                    DivaLogger.debug("Applying session $session")
                    // The session is paused while the widget view is given it and resumed
                    // afterwards; when there is no content session the view is still made visible.
                    session.pause()
                    findViewById<WidgetView>(R.id.diva_melmetix_widget_view).setSession(session)
                    session.resume()
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        super.bindEngine(divaEngine)
        val engine = this.engine
        if (engine != null) {
            disposables += engine.orientation().modeChanges().observe { updateVisibility() }
            disposables += engine.melmeTix().enabledChanges().observe(true) { updateVisibility() }
        }
    }

    fun isTablet(): Boolean {
        return DeviceUtils.isTablet(context)
    }
}
