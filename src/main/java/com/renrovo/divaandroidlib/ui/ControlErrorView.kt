/*
 * Shows the error service's current error as a message with an optional action button, and hides
 * itself when the error is cleared or playback resumes. bind observes two streams: error changes
 * drive showError, and playback state changes drive hideOnPlaying. The button calls dismiss, which
 * hides the view, runs the current error's action and then clears the error. release detaches both
 * observers and the click listener.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import diva.android.lib.BitmapBlurHelper
import diva.android.lib.DivaEngine
import diva.android.lib.R
import diva.android.lib.events.bindTo
import diva.android.lib.services.ErrorService
import diva.android.lib.services.PlaybackState
import diva.android.lib.services.player.MediaPlayerService
import diva.android.lib.utils.Changes
import diva.android.lib.views.DivaView

class ControlErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {

    private var errorState: ErrorService? = null
    lateinit var errorMessageTextView : TextView
    lateinit var errorButtonButton : Button
    private var playbackState: MediaPlayerService? = null

    /**
     * Removes both observers added in bind and the button's listener before the base release.
     */
    override fun release() {
        errorState?.errorChanged()?.removeObserver(this)
        errorState = null
        errorButtonButton.setOnClickListener(null)
        playbackState?.playbackStateChanged()?.removeObserver(this)
        playbackState = null
        super.release()
    }

    override fun initViews(context:Context) {

        inflate(this.context, R.layout.diva_control_error_view, this)
        errorMessageTextView = findViewById(R.id.message)
        errorButtonButton = findViewById(R.id.button)
        // Pressing the button always goes through dismiss.
        errorButtonButton.setOnClickListener{ dismiss() }
    }

    override fun bind(divaEngine: DivaEngine) {
        errorState = divaEngine.errorService
        errorState?.errorChanged()?.bindTo(this) {
            showError(it)
        }

        playbackState = divaEngine.mediaPlayerService
        playbackState?.playbackStateChanged()?.bindTo(this){
            hideOnPlaying(it)
        }
    }

    /**
     * A null error hides the view; otherwise the message is set and the view is shown. When
     * isEmpty reports the button text empty, the button is cleared and made INVISIBLE, which keeps
     * its layout space, unlike GONE.
     */
    private fun showError(error: ErrorService.ErrorInfo?){
        error?.let{
            errorMessageTextView.text = it.message
            if (!BitmapBlurHelper.isEmpty(it.buttonText)) {
                errorButtonButton.text = it.buttonText
                errorButtonButton.visibility = View.VISIBLE
            } else {
                errorButtonButton.text = ""
                errorButtonButton.visibility = View.INVISIBLE
            }
            visibility = View.VISIBLE
        } ?: run {
            visibility = View.GONE
        }
    }

    fun dismiss(){
        visibility = View.GONE
        // Runs the action of whichever error is current at the time of the tap, then clears it; if
        // there is no error or no action, the safe calls skip the invoke.
        errorState?.currentError()?.action?.invoke()
        errorState?.clearError()
    }

    private fun hideOnPlaying(playbackChange: Changes.ValueChange<PlaybackState, PlaybackState>){
        // Only the new state is examined; every other state leaves the view and the error
        // unchanged.
        when (playbackChange.current){
            // Reaching PLAYING or BUFFERING hides the view and clears the error without running
            // its action.
            PlaybackState.PLAYING,
            PlaybackState.BUFFERING -> {
                visibility = View.GONE
                errorState?.clearError()
            }
            else -> {}
        }
    }
}
