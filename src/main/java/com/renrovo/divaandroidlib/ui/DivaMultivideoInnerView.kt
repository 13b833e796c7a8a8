/*
 * Binds a player screen to a DivaEngine by keeping the score/title line in step with the peaks and
 * play-by-play modules and by routing taps on the view and player into a Controller. The
 * controller's pause state drives the player module's play and pause. Its show state governs the
 * controls layer. The mute button both sets and mirrors the audio module's muted flag. Every
 * subscription and listener is added to disposables, including wrappers that clear the click and
 * tap listeners, so disposing them unbinds the view.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.R
import com.renrovo.divaandroidlib.components.FontTextView
import com.renrovo.divaandroidlib.events.Disposable
import com.renrovo.divaandroidlib.events.subscribeBy
import com.renrovo.divaandroidlib.presentation.Controller
import com.renrovo.divaandroidlib.presentation.aliveUntilChanged
import com.renrovo.divaandroidlib.utils.ColorUtils

class DivaMultivideoInnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
): BackAwareConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    override fun setEngine(divaEngine: DivaEngine) {
        super.setEngine(divaEngine)

        // Runs only when super.setEngine left a non-null engine; otherwise nothing below is bound.
        engine?.let { engine ->
            updateTitle()
            disposables += engine.getPeaksModule().currentTitleChanged.subscribeBy {
                updateTitle()
            }

            disposables += engine.getPlayByPlayModule().currentActionChanged.subscribeBy{
                updateTitle()
            }

            // A new Controller is made on each setEngine call, and adding it to disposables ties
            // its lifetime to this binding.
            val controller
                    = Controller()

            disposables += controller

            controller.engine = engine
            setOnClickListener {
                controller.toggle()
            }
            findViewById<CustomExoplayerView>(R.id.diva_player_view).setOnTapListener {
                controller.toggle()
            }

            findViewById<ConstraintLayout>(R.id.diva_controls_layer).setOnClickListener {
                controller.onControlsTapped()
            }

            findViewById<ConstraintLayout>(R.id.diva_controls_layer).aliveUntilChanged(controller.isControlsShow)

            // true pauses the player module and false resumes it.
            disposables += controller.isControlsPause.subscribeBy {
                if(it) {
                    engine.getPlayerModule().pause()
                } else {
                    engine.getPlayerModule().play()
                }
            }
            // Re-applies the controls-layer binding each time the pause state emits.
            disposables += controller.isControlsPause.subscribeBy {
                findViewById<ConstraintLayout>(R.id.diva_controls_layer).aliveUntilChanged(controller.isControlsShow)

            }
            // Listeners are not subscriptions, so this wrapper clears them on dispose, releasing
            // the lambdas that capture controller.
            disposables += object : Disposable {
                override fun dispose() {
                    this@DivaMultivideoInnerView.setOnClickListener(null)
                    findViewById<CustomExoplayerView>(R.id.diva_player_view).setOnTapListener(null)
                    findViewById<ConstraintLayout>(R.id.diva_controls_layer).setOnClickListener(null)
                }
            }

            disposables += engine.getAudioControllerModule().mutedChanged.subscribeBy(true) {
                if (it) {
                    findViewById<ImageButton>(R.id.diva_audio).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_muted))
                } else {
                    findViewById<ImageButton>(R.id.diva_audio).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_volume))
                }
            }
            findViewById<ImageButton>(R.id.diva_audio).setOnClickListener {
                // Only flips the flag; the icon is set solely in the mutedChanged subscription
                // above.
                engine.getAudioControllerModule().muted = !engine.getAudioControllerModule().muted
            }
            disposables += object : Disposable {
                override fun dispose() {
                    findViewById<ImageButton>(R.id.diva_audio).setOnClickListener(null)
                }
            }

        }
    }
    /**
     * Rebuilds the score text from the current content, peaks title and play-by-play action,
     * passing null for each when engine is null.
     */
    fun updateTitle() {
        val scoreFormat = findViewById<FontTextView>(R.id.diva_video_title_score)
        scoreFormat.text = ColorUtils.formatScore(
                engine?.getVideoContentTreeModule()?.currentContent,
                engine?.getPeaksModule()?.currentTitle,
                engine?.getPlayByPlayModule()?.currentAction
        )
    }
}
