/*
 * A media route chooser dialog fragment that exposes an event stream, sets it from H1, and adds
 * immersive full-screen flags to the chooser dialog it creates.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.events.EventStream

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import app.viewmodel2.a_2

class MediaRouteChooserFragment : MediaRouteChooserDialogFragment() {

    private val dismissEvent = EventStream<Unit>()

    /**
     * Sets dismissEvent's value before the inherited H1 runs.
     */
    override fun H1() {
        dismissEvent.value = Unit
        super.H1()
    }

    override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
        // The flags are ORed into the existing ones, so flags already set on the decor view stay.
        return super.onCreateChooserDialog(context, savedInstanceState).also {
            // Keep the chooser dialog in immersive full-screen mode
            it.window!!.decorView.systemUiVisibility =
                it.window!!.decorView.systemUiVisibility or
                        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Returns the stream itself, so callers subscribe to it directly.
     */
    fun getDismissEvent() = dismissEvent

    override fun n(): a_2 {
        return a_2.a_3.b
    }
}
