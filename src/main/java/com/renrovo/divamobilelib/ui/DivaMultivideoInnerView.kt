/*
 * Keeps a multivideo player overlay in sync with the services passed to bindModules. The title and
 * score text is filled once, then refreshed whenever video metadata or the pushed score changes.
 * One ControlLayerVisibility instance is shared by the tap, click and analytics handlers. A tap on
 * the player or a click on the controls layer calls show, and a click on the outer view calls
 * hide. Each change of visibility re-applies it to divaControlsLayer and reports an open or close
 * to analytics. The mute button flips the forced-mute flag, and its icon follows the flag's change
 * stream; every listener is cleared through disposables.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.extensions.bindView
import com.renrovo.divamobilelib.utils.ServiceLocator as ModulesProvider
import com.renrovo.divamobilelib.utils.videoTitleWithScore

class DivaMultivideoInnerView : BackAwareConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val divaPlayerView: CustomExoplayerView by bindView(R.id.divaPlayerView)
    private val divaVideoTitleScore: FontTextView by bindView(R.id.divaVideoTitleScore)
    private val divaControlsLayer: ConstraintLayout by bindView(R.id.divaControlsLayer)
    private val divaAudio: ImageButton by bindView(R.id.divaAudio)

    /**
     * This function object is handed to the player view as its tap listener, so each tap on the
     * video calls show on the shared visibility object.
     */
    private class ControlTapListener(private val controlLayerVisibility: ControlLayerVisibility) : () -> Unit {
        override fun invoke() {
            controlLayerVisibility.show()
        }
    }

    /**
     * This handler is wired to the outer view's own click listener, so clicks that no child
     * handles hide the controls.
     */
    private fun hideControlLayer(controlLayerVisibility: ControlLayerVisibility, v: View) {
        controlLayerVisibility.hide()
    }

    private fun showControlLayer(controlLayerVisibility: ControlLayerVisibility, v: View) {
        controlLayerVisibility.show()
    }

    /**
     * Only the flag changes here; the button icon is updated by the muteForceChange subscription
     * in bindModules.
     */
    private fun toggleMute(modulesProvider: ModulesProvider, v: View) {
        modulesProvider.mediaPlayerService.mutedForce = !modulesProvider.mediaPlayerService.mutedForce
    }

    /**
     * Three flags are sent: modal size, embedded-multivideo size and highlight mode. For example,
     * MODALVIDEO outside highlight mode sends (true, false, false) on both open and close.
     */
    private class ControlBarAnalytics(private val modulesProvider: ModulesProvider) : (Boolean) -> Unit{
        override fun invoke(isVisible: Boolean) {
            if (isVisible) {
                modulesProvider.analyticsDispatcher.trackControlbarOpen(
                    modulesProvider.uiService.playerSize == PlayerSize.MODALVIDEO,
                    modulesProvider.uiService.playerSize == PlayerSize.EMBEDDED_MULTIVIDEO,
                    modulesProvider.highlightsService.isHighlightMode
                )
            } else {
                modulesProvider.analyticsDispatcher.trackControlbarClose(
                    modulesProvider.uiService.playerSize == PlayerSize.MODALVIDEO,
                    modulesProvider.uiService.playerSize == PlayerSize.EMBEDDED_MULTIVIDEO,
                    modulesProvider.highlightsService.isHighlightMode
                )
            }
        }
    }

    /**
     * updateTitleScore reads the modulesProvider property, so it runs only after
     * super.bindModules.
     */
    override fun bindModules(modulesProvider: ModulesProvider) {
        super.bindModules(modulesProvider)
        // The text is filled immediately; later, either stream rebuilds the whole string rather
        // than patching the title or the score alone.
        updateTitleScore()
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribe { updateTitleScore() })
        addDisposable(modulesProvider.pushService.scoreChange.subscribe { updateTitleScore() })

        // A new instance is created on each binding and registered as a disposable, so it is
        // released together with the view's subscriptions.
        val controlLayerVisibility = ControlLayerVisibility()
        addDisposable(controlLayerVisibility)
        controlLayerVisibility.bind(modulesProvider)

        setOnClickListener { hideControlLayer(controlLayerVisibility, it) }
        divaPlayerView.setOnTapListener(ControlTapListener(controlLayerVisibility))

        divaControlsLayer.setOnClickListener{ showControlLayer(controlLayerVisibility, it) }
        // The current state is applied once now; the subscription below re-applies it after every
        // change.
        ControlsVisibilityBinder.bindVisibility(divaControlsLayer, controlLayerVisibility.controlsVisible())
        addDisposable(controlLayerVisibility.visibleChanges().subscribe(ControlBarAnalytics(modulesProvider)))

        addDisposable(controlLayerVisibility.visibleChanges().subscribe {
            ControlsVisibilityBinder.bindVisibility(divaControlsLayer, controlLayerVisibility.controlsVisible())
        })

        // Clearing these three listeners on dispose stops them from holding the visibility object
        // after unbinding.
        addDisposable(object : Disposable {
            override fun dispose() {
                this@DivaMultivideoInnerView.setOnClickListener(null)
                divaPlayerView.setOnTapListener(null)
                divaControlsLayer.setOnClickListener(null)
            }
        })

        addDisposable(modulesProvider.mediaPlayerService.muteForceChange.subscribe(true) { muted ->
            when(muted) {
                // A muted value of true shows the muted drawable, and false shows the unmuted one.
                true -> divaAudio.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.divaAudioMuted))
                false -> divaAudio.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.divaAudioUnmuted))
            }
        })

        divaAudio.setOnClickListener { toggleMute(modulesProvider, it) }
        addDisposable(object : Disposable {
            override fun dispose() {
                divaAudio.setOnClickListener(null)
            }
        })
    }

    fun updateTitleScore() {
        // Each argument is null when no modulesProvider is set; the formatting of the result is
        // left to videoTitleWithScore.
        divaVideoTitleScore.text = videoTitleWithScore(
            modulesProvider?.configuration?.settings,
            modulesProvider?.videoMetadataService?.videoMetadata,
            modulesProvider?.pushService?.scoreItem
        )
    }
}
