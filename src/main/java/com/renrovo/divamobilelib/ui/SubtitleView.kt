/*
 * Renders the player's subtitle cues in a child media3 SubtitleView and moves that child between a
 * full-frame layout and a small corner box. onModulesProviderSet does all the wiring. It looks up
 * the child and registers it for cues. It shows or hides this view as VR mode and player state
 * change, and it observes the squeeze-back state to squeeze or unsqueeze. Each registration is
 * removed later, either in clearDisposables or through a disposable it adds. Both layout changes
 * are made by applying a ConstraintSet, and savedLayoutParams records which layout is current.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.models.State
import androidx.media3.common.text.CueGroup
import com.renrovo.divacorelib.player.SubtitleListener as CueListener
import com.renrovo.divacorelib.utils.ViewUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.utils.ServiceLocator

/**
 * Shows the player's subtitles and shrinks them into a corner while the squeeze-back feature is active.
 */
class SubtitleView : ModularConstraintLayout, CueListener {
    /**
     * Non-null only while squeezed. It holds the child's own params object, which squeezeSubtitles
     * then edits, so it works as a flag rather than a backup to restore.
     */
    private var savedLayoutParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Set in onModulesProviderSet, so that call must come before onCues or any squeeze.
     */
    private  lateinit var subtitles: androidx.media3.ui.SubtitleView

    // Keeps the video's aspect ratio at the target height
    private fun scaleWidth(
        width: Int, height: Int, targetHeight: Int
    ): Int = (targetHeight * (width.toFloat() / height)).toInt()

    private val isSqueezed get() = savedLayoutParams != null

    /**
     * Pins the child to the top-end corner with 40 px margins at the given height, 300 by default.
     * A second call while squeezed does nothing.
     */
    private fun squeezeSubtitles(height: Int = 300) {
        if (isSqueezed) return

        Log.d("SqueezeBackFeature", "subtitleSqueeze")
        savedLayoutParams = subtitles.layoutParams as? ConstraintLayout.LayoutParams

        val params = subtitles.layoutParams as ConstraintLayout.LayoutParams
        params.height = height
        // Width keeps the video's aspect ratio when a size is known. For example, 1920x1080 at
        // height 300 gives 300 × 1.777 = 533. Otherwise the existing width stays.
        modulesProvider?.mediaPlayerService?.basicPlayer?.player?.get()?.videoSize?.let { size ->
            params.width = scaleWidth(size.width, size.height, height)
        }

        val constraints = ConstraintSet()
        ViewUtils.prepareForConstraintSet(this)
        constraints.clone(this)
        // Side ids: 3 is top, 4 bottom, 6 start and 7 end, and 0 is the parent. All four sides are
        // cleared so that only the top and end links below remain.
        constraints.clear(subtitles.id, 6)
        constraints.clear(subtitles.id, 4)
        constraints.clear(subtitles.id, 3)
        constraints.clear(subtitles.id, 7)
        constraints.connect(subtitles.id, 3, 0, 3)
        constraints.connect(subtitles.id, 7, 0, 7)
        constraints.setMargin(subtitles.id, 3, 40)
        constraints.setMargin(subtitles.id, 7, 40)
        // The size is fixed in the set as well as in params, since applyTo sizes the child from
        // the set.
        constraints.applyToLayoutParams(subtitles.id, params)
        constraints.constrainHeight(subtitles.id, height)
        constraints.constrainWidth(subtitles.id, params.width)
        // A null transition animates the change with the platform default.
        TransitionManager.beginDelayedTransition(this, null)
        constraints.applyTo(this)
    }

    /**
     * The flag is cleared first, so a repeated call returns early. A size of 0 means
     * match-constraints, so with all four sides tied to the parent and no margins the child fills
     * the layout again. Here visible only decides whether this animates.
     */
    private fun unsqueezeSubtitles(visible: Boolean = true) {
        if (savedLayoutParams == null) return
        Log.d("SqueezeBackFeature", "subtitleUnsqueeze")

        savedLayoutParams = null

        val constraints = ConstraintSet()
        constraints.clone(this)
        constraints.constrainWidth(subtitles.id, 0)
        constraints.constrainHeight(subtitles.id, 0)
        constraints.connect(subtitles.id, 6, 0, 6)
        constraints.connect(subtitles.id, 7, 0, 7)
        constraints.connect(subtitles.id, 3, 0, 3)
        constraints.connect(subtitles.id, 4, 0, 4)
        constraints.setMargin(subtitles.id, 3, 0)
        constraints.setMargin(subtitles.id, 7, 0)
        if (visible) TransitionManager.beginDelayedTransition(this, null)
        constraints.applyTo(this)
    }

    /**
     * Drops the VR-mode and cue registrations made in onModulesProviderSet before releasing the
     * provider, then defers to the base class.
     */
    override fun clearDisposables() {
        modulesProvider?.uiService?.vrModeChanged?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.basicPlayer?.player?.closedCaptionDelegate?.remove(this)
        modulesProvider = null

       super.clearDisposables()
    }


    fun applyVisibility(visible: Boolean) {
        setSubtitlesVisible(visible)
    }


    /**
     * Throws if R.id.subtitlesUpperX2 is not found, because of the non-null assertion.
     */
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        this.modulesProvider = modulesProvider

        subtitles = findViewById<androidx.media3.ui.SubtitleView>(R.id.subtitlesUpperX2)!!
        subtitles.setUserDefaultStyle()
        subtitles.setUserDefaultTextSize()
        // Starts with no cues shown.
        subtitles.setCues(null)

        modulesProvider.mediaPlayerService.basicPlayer.player.closedCaptionDelegate.add(this)

        // Hidden while VR mode is on, both at first and on every later change.
        setSubtitlesVisible(!modulesProvider.uiService.vrMode)
        this.modulesProvider?.uiService?.vrModeChanged?.subscribe(this) { visible ->
            setSubtitlesVisible(!visible)
        }

        (context as? LifecycleOwner)?.let { lco ->
            val squeezeBackState = modulesProvider.endOfPlayModule.squeezeBackModule.getSqueezeBackState()
            // The pair is (squeeze, visible). This is wired only when the context is a
            // LifecycleOwner; otherwise the subtitles never squeeze.
            val squeezeObserver = Observer { state: Pair<Boolean, Boolean> ->
                val squeeze = state.first
                val visible = state.second
                if (squeeze) {
                    squeezeSubtitles()
                } else {
                    unsqueezeSubtitles(visible)
                }
            }
            squeezeBackState.observe(lco, squeezeObserver)
            addDisposable(object : Disposable {
                override fun dispose() = squeezeBackState.removeObserver(squeezeObserver)
            })
        }

        val stateListener = object : PlayerEventListener {
                override fun onStateChanged(state: State) {
                    // Hidden in VR mode, or when drawing is allowed and playback has ended or stopped.
                    setSubtitlesVisible(!modulesProvider.uiService.vrMode && (
                        !modulesProvider.mediaPlayerService.safeToDraw || (modulesProvider.mediaPlayerService.state != State.ENDED && modulesProvider.mediaPlayerService.state != State.STOPPED)))
                }
            }
        // For example, with VR off, safeToDraw true and state ENDED, the view is hidden; with
        // safeToDraw false it stays visible.
        modulesProvider.playerApiService.registerListener(stateListener)
        addDisposable(object : Disposable {
            override fun dispose() = modulesProvider.playerApiService.unregisterListener(stateListener)
        })
        }

    /**
     * Each cue group from the caption delegate replaces whatever is shown.
     */
    override fun onCues(cues: CueGroup) {
        subtitles.setCues(cues.cues)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    fun setSubtitlesVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes)
}
