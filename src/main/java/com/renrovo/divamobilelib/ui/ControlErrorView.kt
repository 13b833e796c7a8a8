/*
 * Shows the current error message from ErrorService, with an optional button, and hides itself
 * again when done. onModulesProviderSet subscribes to error events and to player state changes. An
 * error fills and shows the view, a null error hides it, and PLAYING or BUFFERING dismisses it.
 * dismiss runs from the button or from playback. It hides the view, runs the stored error's
 * callback and clears the service. clearDisposables uses the lateinit button, so it needs
 * onAttachContext to have run first.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.ErrorService
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.ChangeEvents.StateChange
import com.renrovo.divamobilelib.utils.ServiceLocator

class ControlErrorView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    private var errorService: ErrorService? = null
    private var mediaPlayerService: MediaPlayerService? = null

    lateinit var errorMessageTextView: TextView
    lateinit var errorButtonButton: Button

    /**
     * Every other state leaves the view as it is.
     */
    private fun onStateChanged(change: StateChange<State, State>) {
        when (change.newValue) {
            State.PLAYING, State.BUFFERING -> {
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * A null error hides the view and leaves the old texts in place.
     */
    private fun showError(e: ErrorService.Error?) {
        if (e == null) {
            this.visibility = View.GONE
            return
        }
        this.errorMessageTextView.text = e.message
        // A null or empty label hides the button with INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (e.ok.isNullOrEmpty()) {
            this.errorButtonButton.text = ""
            this.errorButtonButton.visibility = View.INVISIBLE
        } else {
            this.errorButtonButton.text = e.ok
            this.errorButtonButton.visibility = View.VISIBLE
        }
        this.visibility = View.VISIBLE
    }

    override fun clearDisposables() {
        errorService = null
        errorButtonButton.setOnClickListener(null)
        mediaPlayerService = null
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        View.inflate(getContext(), R.layout.error_view, this)
        // The !! makes a layout without these ids fail here, at attach time.
        errorMessageTextView = findViewById<TextView>(R.id.diva_error_message_textview)!!
        errorButtonButton = findViewById<Button>(R.id.diva_error_button_button)!!
        errorButtonButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        errorService = modulesProvider.errorService
        addDisposable(errorService?.onError?.subscribeRaw { showError(it) })
        mediaPlayerService = modulesProvider.mediaPlayerService
        addDisposable(mediaPlayerService?.stateChanged?.subscribeRaw { onStateChanged(it) })
    }

    /**
     * The callback is taken from the current error before clear runs. A missing service or error
     * skips both steps, and only the view is hidden.
     */
    fun dismiss() {
        this.visibility = View.GONE
        errorService?.error?.callback?.invoke()
        errorService?.clear()
    }
}
