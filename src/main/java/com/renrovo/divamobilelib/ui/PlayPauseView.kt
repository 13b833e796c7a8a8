/*
 * Drives a single play/pause control that swaps between a loading spinner and an image button, and
 * shows a Go-Live label only when returning to the live edge is meaningful. Views are bound in
 * onAttachContext, and onModulesProviderSet must follow before any state update or click can be
 * handled. Player state changes and metadata changes both feed updateState, which chooses the
 * icon, the button tag and what is visible. A tap reads the current player state in
 * togglePlayback, records an analytics or ad event and then asks the media player service to
 * pause, play or jump live.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.ui.ModularConstraintLayout as ControlView
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import app.defaults.getMessageOrPlaceholder
import app.defaults.isLiveWithoutDvr
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.utils.ChangeEvents.StateChange
import com.renrovo.divamobilelib.utils.ServiceLocator

internal class PlayPauseView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ControlView(context, attributeSet, defStyleAttr) {

    /**
     * Set in onModulesProviderSet and used there for the Go-Live label text.
     */
    private lateinit var dictionary: DictionaryClean
    private lateinit var loader: ProgressBar
    private lateinit var button: ImageButton
    private lateinit var goLive: TextView


    private fun showButton() {
        loader.visibility = View.GONE
        button.visibility = View.VISIBLE
    }

    private fun togglePlayback() {
        // Taps are ignored while the spinner is visible or before a modules provider is set; a
        // missing player service counts as State.NULL, which falls through to no action.
        if (loader.visibility != View.VISIBLE && modulesProvider != null) {
            (modulesProvider?.mediaPlayerService?.state ?: State.NULL).let { state ->
                when (state) {
                    State.PLAYING -> {

                        //ads
                        var isAdActive = modulesProvider?.daiService?.adActive
                        // A null adActive, for example when there is no DAI service, counts as an
                        // ad being active, so the ad click is tracked instead of the control-bar
                        // event.
                        if (isAdActive != false) {
                            modulesProvider?.mobileAdvertisementModule?.trackAdPauseClick()
                        }else{
                            modulesProvider?.analyticsDispatcher?.trackControlbarPause(
                                modulesProvider?.uiService?.playerSize == PlayerMode.MODALVIDEO,
                                modulesProvider?.uiService?.playerSize?.isMultiview ?: false,
                                modulesProvider?.highlightsModule?.isHighlightMode ?: false
                            )
                        }

                        modulesProvider?.mediaPlayerService?.userPauseRequest()
                    }
                    State.PAUSED,
                    State.STOPPED -> {

                        //ads
                        var isAdActive = modulesProvider?.daiService?.adActive
                        if (isAdActive != false) {
                            modulesProvider?.mobileAdvertisementModule?.trackAdPlayClick()
                        }else{
                            modulesProvider?.analyticsDispatcher?.trackControlbarPlay(
                                modulesProvider?.uiService?.playerSize == PlayerMode.MODALVIDEO,
                                modulesProvider?.uiService?.playerSize?.isMultiview ?: false,
                                modulesProvider?.highlightsModule?.isHighlightMode ?: false
                            )
                        }

                        val videoMetadata = modulesProvider?.videoMetadataService?.videoMetadata
                        // For live streams without DVR, resuming plain playback would stay behind
                        // the live edge, so play becomes a go-to-live request instead.
                        if (videoMetadata != null && videoMetadata.isLiveWithoutDvr()) {
                            modulesProvider?.mediaPlayerService?.goToLiveUserRequest()
                        } else {
                            modulesProvider?.mediaPlayerService?.userPlayRequest()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun showLoader() {
        button.visibility = View.GONE
        loader.visibility = View.VISIBLE
    }

    private fun updatePlayIcon() {
        // set play button image
        button.setImageResource(R.drawable.ic_play)
        button.tag = "play"

        // show or hide Go-Live button
        val videoMetadata = modulesProvider?.videoMetadataService?.videoMetadata
        val isLiveNoDvr = videoMetadata != null && videoMetadata.isLiveWithoutDvr()
        val adInfoModule = modulesProvider?.mobileAdvertisementModule
        val daiService = modulesProvider?.daiService
        val playerSize = modulesProvider?.uiService?.playerSize
        // Every module has to be present for the label to show; any missing one hides it, as do an
        // ad phase, an active DAI ad and multiview.
        val showGoLive = isLiveNoDvr &&
                adInfoModule != null && !adInfoModule.isAdPhase &&
                daiService != null && !daiService.adActive &&
                playerSize != null && !playerSize.isMultiview
        goLive.visibility = if (showGoLive) View.VISIBLE else View.GONE
    }

    override fun clearDisposables() {
        // The state observer was registered with this view as owner, so it is removed by owner
        // before the base class clears the remaining disposables.
        modulesProvider?.mediaPlayerService?.stateChanged?.unsubscribeOwner(this)
        button.setOnClickListener(null)
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        View.inflate(this.context, R.layout.view_play_pause, this)
        loader = this@PlayPauseView.findViewById<ProgressBar>(R.id.loader)!!
        button = this@PlayPauseView.findViewById<ImageButton>(R.id.button)!!
        goLive = this@PlayPauseView.findViewById<TextView>(R.id.go_live)!!
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // The spinner stays up until the first updateState call finds a known state.
        showLoader()

        dictionary = modulesProvider.configuration.dictionary

        // A metadata change can alter the live-without-DVR check, so the current state is replayed
        // as a synthetic change from State.NULL to refresh the Go-Live visibility.
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw(true) {
            updateState(StateChange(State.NULL, modulesProvider.mediaPlayerService.state))
        })

        // force at least one state update every time this subview is (re)bound
        updateState(StateChange(State.NULL, modulesProvider.mediaPlayerService.state))

        // Delivered on the main thread, so updateState can touch views directly.
        modulesProvider.mediaPlayerService.stateChanged.observeNotNullOnMain(this, ::updateState)

        goLive.text = dictionary.getMessageOrPlaceholder("diva_go_live")

        button.setOnClickListener { togglePlayback() }
        button.requestFocus()
    }


    private fun updateState(tchangedState: StateChange<State,State>) {

        val currentState = tchangedState.current

        // With no current state the control cannot act, so the spinner is shown and Go-Live is
        // hidden.
        if (currentState == null) {
            showLoader()
            goLive.visibility = GONE
            return
        }

        when(currentState) {
            State.PLAYING -> {
                showButton()
                button.setImageResource(R.drawable.ic_pause)
                button.tag = "pause"
                goLive.visibility = GONE
            }
            State.PAUSED  -> {
                showButton()
                updatePlayIcon()
            }
            State.STOPPED -> {
                // A stop with no error is treated as still loading; a stop caused by an error
                // shows the play button so the user can tap again.
                if (modulesProvider?. errorService?.getError() == null)
                    showLoader()
                else
                    showButton()
                updatePlayIcon()
            }
            State.BUFFERING -> {
                showLoader()
                goLive.visibility = GONE
            }
            else -> {
                goLive.visibility = GONE
            }
        }
    }
}
