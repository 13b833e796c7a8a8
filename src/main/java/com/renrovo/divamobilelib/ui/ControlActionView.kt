/*
 * Shows forward and backward seek buttons with a seconds label, and turns their clicks into seek
 * requests on the media player. onAttachContext inflates the layout, finds the views and hides
 * both containers. onModulesProviderSet must run after it, because it uses the buttons: it creates
 * seeking, subscribes to metadata changes and sets the click listeners. The seek interval comes
 * from the metadata's behaviour through updateSeekTime and is written into both labels, and each
 * click reads the interval back from the label text. clearDisposables undoes the subscription and
 * listeners and disposes seeking.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.isLiveWithoutDvr

class ControlActionView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context!!, attrs, defStyleAttr) {

    companion object {
        /**
         * Used when metadata exists but has no behaviour, so both labels show 10.
         */
        private const val DEFAULT_SEEK_SECONDS = 10
    }

    /**
     * Stays null until onModulesProviderSet creates it, and each provider set replaces it.
     */
    var seeking: EventStream<Long>? = null

    private var backwardSeekText: FontTextView? = null
    private var forwardSeekText: FontTextView? = null
    private var forwardContainer: ViewGroup? = null
    private var backwardContainer: ViewGroup? = null
    private var forwardButton: ImageButton? = null
    private var backwardButton: ImageButton? = null

    /**
     * False when there is no provider or no highlights module.
     */
    private val isHighlightModeActive: Boolean
        get() = modulesProvider?.highlightsModule?.isHighlightMode == true

    override fun clearDisposables() {
        modulesProvider?.videoMetadataService?.videoMetadataChange?.unsubscribeOwner(this)
        forwardButton?.setOnClickListener(null)
        backwardButton?.setOnClickListener(null)
        // The non-null assertion makes clearing throw if onModulesProviderSet never ran.
        seeking!!.dispose()

        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        inflate(this.context, DivaResourceIds.IntegerGroup.controlActionLayout, this)

        backwardSeekText = findViewById(DivaResourceIds.StringGroup.backwardSeekText)
        forwardSeekText = findViewById(DivaResourceIds.StringGroup.forwardSeekText)
        forwardContainer = findViewById(DivaResourceIds.StringGroup.forwardContainer)
        backwardContainer = findViewById(DivaResourceIds.StringGroup.backwardContainer)
        backwardButton = findViewById(DivaResourceIds.StringGroup.backwardButton)
        forwardButton = findViewById(DivaResourceIds.StringGroup.forwardButton)

        // Only setSeekTime with a nonzero time shows the containers again, and only for content
        // that is not live without DVR.
        forwardContainer?.visibility = View.GONE
        backwardContainer?.visibility = View.GONE
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        seeking = EventStream()

        // Content that is not live without DVR runs updateSeekTime twice per change: once inside
        // applyVideoMetadata and once after it.
        modulesProvider.videoMetadataService.videoMetadataChange.subscribe(this) {
            applyVideoMetadata(it)
            updateSeekTime()
        }

        // The buttons must already have been found by onAttachContext.
        forwardButton!!.setOnClickListener { onForwardClick(it) }
        backwardButton!!.setOnClickListener { onBackwardClick(it) }

        // Applies the metadata that is already loaded instead of waiting for the first change.
        updateSeekTime()
    }

    private fun onForwardClick(view: View) {
        modulesProvider
            ?.analyticsDispatcher?.trackControlbarSeekClick(
                modulesProvider?.modalVideoService?.modalVideoMode == true,
                modulesProvider?.uiService?.playerSize?.isMultiview == true,
                isHighlightModeActive
            )

        val player: MediaPlayerService? = modulesProvider?.mediaPlayerService
        // Clicks are tracked but do nothing else while the player is not safe to draw.
        if (player?.safeToDraw == true) {
            val currTime = modulesProvider?.mediaPlayerService!!.currentTime
            // The label holds seconds. For example, a current time of 30000 with label "10" gives
            // 40000.
            val seekAddition = currTime + forwardSeekText!!.text.toString().toLong() * 1000
            var updatedSeekAddition: Long

            // Do not seek past the end of the last chapter
            val chaptersService = modulesProvider?.chaptersService
            // The end is clamped whenever there is at least one chapter.
            if (chaptersService != null && chaptersService.hasChapters) {
                val lastChapter = chaptersService.chapters.last()
                // The chapter's end in player time. A chapter still live has no length yet and
                // sets no limit.
                val lastChapterEnd = player.timeAbsoluteToRelative(lastChapter.endTime.time)

                // With a last chapter ending at 100000 and a target of 105000, the seek goes to
                // 100000. A duration of 0 keeps 105000.
                updatedSeekAddition = if (lastChapter.duration > 0 && seekAddition > lastChapterEnd) {
                    lastChapterEnd
                } else {
                    seekAddition
                }
            } else {
                updatedSeekAddition = seekAddition
            }

            // Highlight mode discards the clamped value and uses the module's result for the
            // signed offset. A missing module gives 0.
            if (isHighlightModeActive) {
                updatedSeekAddition =
                    modulesProvider?.highlightsModule?.getPlusMinusTenSeekTime(forwardSeekText!!.text.toString().toLong() * 1000) ?: 0
            }

            modulesProvider?.mediaPlayerService?.userSeekRequest(updatedSeekAddition)
        }
    }

    private fun onBackwardClick(view: View) {
        modulesProvider
            ?.analyticsDispatcher?.trackControlbarSeekClick(
                modulesProvider?.modalVideoService?.modalVideoMode == true,
                modulesProvider?.uiService?.playerSize?.isMultiview == true,
                isHighlightModeActive
            )

        val player: MediaPlayerService? = modulesProvider?.mediaPlayerService
        if (player?.safeToDraw == true) {
            val currTime = modulesProvider?.mediaPlayerService!!.currentTime
            // For example, a current time of 5000 with label "10" gives -5000 before clamping.
            val seekSubtraction = currTime - backwardSeekText!!.text.toString().toLong() * 1000
            var updatedSeekSubtraction: Long

            // Do not seek before the start of the first chapter
            val chaptersService = modulesProvider?.chaptersService
            if (chaptersService != null && chaptersService.hasChapters) {
                val firstChapter = chaptersService.chapters.first()
                // The first chapter's order is used as the lower bound and is compared directly
                // with player time.
                val firstChapterStart = firstChapter.order

                // For example, a target of -5000 with order 0 becomes 0.
                updatedSeekSubtraction = if (seekSubtraction < firstChapterStart) {
                    firstChapterStart
                } else {
                    seekSubtraction
                }
            } else {
                updatedSeekSubtraction = seekSubtraction
            }

            if (isHighlightModeActive) {
                updatedSeekSubtraction =
                    modulesProvider?.highlightsModule?.getPlusMinusTenSeekTime(-backwardSeekText!!.text.toString().toLong() * 1000) ?: 0
            }

            modulesProvider?.mediaPlayerService?.userSeekRequest(updatedSeekSubtraction)
        }
    }

    private fun getDictionary(): DictionaryClean? {
        return modulesProvider
            ?.configuration
            ?.dictionary
    }

    /**
     * A time of 0 changes neither the labels nor the visibility, so the containers keep their
     * current state.
     */
    private fun setSeekTime(time: Int) {
        if (time != 0) {
            if (modulesProvider?.videoMetadataService?.videoMetadata?.isLiveWithoutDvr() != true) {
                backwardContainer!!.visibility = View.VISIBLE
                forwardContainer!!.visibility = View.VISIBLE
            }
            forwardSeekText!!.text = time.toString()
            backwardSeekText!!.text = time.toString()
        }
    }

    private fun applyVideoMetadata(kvMeta: Pair<VideoMetadataClean?, VideoMetadataClean?>) {
        // Only the second element of the pair is checked. When it is live without DVR, both
        // containers are hidden regardless of the seek time.
        if (kvMeta.second?.isLiveWithoutDvr() == true) {
            forwardContainer!!.visibility = View.GONE
            backwardContainer!!.visibility = View.GONE
        } else {
            updateSeekTime()
        }
    }

    private fun updateSeekTime() {
        // Without metadata this ends in setSeekTime(0), which changes nothing.
        if (modulesProvider?.videoMetadataService?.videoMetadata == null) {
            setSeekTime(0)
            return
        }

        if (modulesProvider?.videoMetadataService?.videoMetadata?.behaviour == null) {
            setSeekTime(DEFAULT_SEEK_SECONDS)
        } else {
            // The interval is divided by 1000 with integer division. 15000 gives 15, and 999 gives
            // 0, which leaves the labels unchanged.
            val seekTime = modulesProvider?.videoMetadataService?.videoMetadata?.behaviour?.seekInterval?.toInt()
            setSeekTime(seekTime?.div(1000) ?: 0)
        }
    }
}
