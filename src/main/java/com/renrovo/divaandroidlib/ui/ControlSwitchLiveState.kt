/*
 * Shows a live indicator or a "go live" button, depending on the media player's live sync mode.
 * bindEngine takes the analytics, media player and vocabulary services from the engine. It then
 * renders the current sync mode, player and playback state once, and subscribes to changes in
 * each. setState rewrites the icon, label and click handler together. updateVisibility hides the
 * container for stream type 3, or for a live stream that is paused, and combines the stored
 * current player with the playback state carried by each change.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import diva.sdk.core.DivaEngine
import diva.sdk.core.DrawableTints
import diva.sdk.core.R
import diva.sdk.core.models.MulticamStream
import diva.sdk.core.services.AnalyticsService
import diva.sdk.core.services.PlaybackState
import diva.sdk.core.services.SyncMode
import diva.sdk.core.services.VocabularyService
import diva.sdk.core.services.mediaplayer.MediaPlayerService
import diva.sdk.core.utils.PropertyChanges
import diva.sdk.core.views.DivaView
import diva.sdk.core.views.GoToLiveDrawable

class ControlSwitchLiveState @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): DivaView(context, attrs, defStyleAttr) {
    /**
     * A new GoToLiveDrawable is built and tinted with a fixed color on every read, so each
     * setState call gets its own instance.
     */
    private val goToLiveDrawable: Drawable?
        get() {
            val goToLiveDrawable = GoToLiveDrawable()
            DrawableTints.tint(goToLiveDrawable, 0xffeee60c.toInt())
            return goToLiveDrawable
        }

    /**
     * Loaded from resources on every read.
     */
    private val liveDrawable: Drawable?
        get() {
            return ContextCompat.getDrawable(context, R.drawable.diva_live_drawable)
        }

    var switchLiveStateContainer: View? = null
    var switchLiveStateLabel: TextView? = null
    var switchLiveStateIcon: View? = null

    var analyticsService: AnalyticsService? = null
    var mediaPlayerService: MediaPlayerService? = null
    var vocabularyService: VocabularyService? = null

    private var playerState: MulticamStream? = null
    /**
     * These defaults show until loadVocabulary replaces them with translations.
     */
    var liveText = "live"
    var goToLiveText = "go live"

    override fun inflateViews(context: Context) {
        View.inflate(this.context, R.layout.diva_control_switch_state_live, this)
        switchLiveStateLabel = this.findViewById(R.id.switchLiveStateLabel)
        switchLiveStateContainer = this.findViewById(R.id.switchLiveState)
        switchLiveStateIcon = this.findViewById(R.id.switchLiveStateIcon)
    }

    override fun bindEngine(engine: DivaEngine) {
        analyticsService = engine.analyticsService()
        mediaPlayerService = engine.mediaPlayerService()
        vocabularyService = engine.vocabularyService()

        // Subscribing before the first loadVocabulary call means a vocabulary that arrives later
        // still fills in the texts.
        disposables += engine.vocabularyService().vocabularyChanged().subscribe(this) { loadVocabulary() }
        loadVocabulary()
        // The current mode is rendered first so the view is correct before any change event
        // arrives.
        setState(engine.mediaPlayerService().liveSyncState())
        disposables += engine.mediaPlayerService().liveSyncStateChanged().subscribe(this) { setState(it) }
        // A null previous player stands in for the initial state, as onPlayerChanged reads only
        // the new player.
        onPlayerChanged(null to engine.multicamService().currentPlayer())
        disposables += engine.multicamService().currentPlayerChanged().subscribe(this) { onPlayerChanged(it) }
        // The from side is null because only the current playback state matters here.
        updateVisibility(PropertyChanges.Change(null, mediaPlayerService?.playbackState()))
        disposables += mediaPlayerService?.playbackStateChanged()?.subscribe(this) { updateVisibility(it) }
    }

    override fun release() {
        analyticsService = null
        mediaPlayerService = null
        vocabularyService = null
        switchLiveStateContainer?.setOnClickListener(null)
        super.release()
    }

    private fun loadVocabulary() {
        // While no vocabulary is loaded this returns and keeps the subscription, so the next
        // vocabulary change tries again.
        if (vocabularyService?.vocabulary() == null) {
            return
        }
        // After one successful load the texts are not refreshed on later vocabulary changes.
        vocabularyService?.vocabularyChanged()?.unsubscribe(this)
        liveText = vocabularyService?.translate("diva_live") ?: ""
        goToLiveText = vocabularyService?.translate("diva_go_live") ?: ""
        // Re-renders with the new texts, since setState reads liveText and goToLiveText only when
        // it runs.
        mediaPlayerService?.let { setState(it.liveSyncState()) }
    }

    private fun setState(state: SyncMode) {
        switchLiveStateIcon?.background = if (state == SyncMode.LIVE_SYNC) liveDrawable else goToLiveDrawable
        switchLiveStateLabel?.text = if (state == SyncMode.LIVE_SYNC) liveText else goToLiveText
        // Each call replaces the listener, which captures this state. In LIVE_SYNC a click does
        // nothing, and in any other mode it tracks the action and asks the player to go live.
        switchLiveStateContainer?.setOnClickListener {
            if (state == SyncMode.LIVE_SYNC)
                return@setOnClickListener
            analyticsService?.trackGoToLive()
            mediaPlayerService?.goToLive()
        }
    }

    /**
     * Only change.to is read. For example, a live stream moving to PAUSED gives INVISIBLE, the
     * same stream while playing gives VISIBLE, and no current player always gives VISIBLE.
     */
    private fun updateVisibility(change: PropertyChanges.Change<PlaybackState?, PlaybackState?>) {
        switchLiveStateContainer?.let { container ->
            container.visibility = if (playerState != null && (playerState?.streamType() == 3 || playerState?.isLive() == true && change.to == PlaybackState.PAUSED))
                View.INVISIBLE
            else
                View.VISIBLE
        }
    }

    private fun onPlayerChanged(pair: Pair<MulticamStream?, MulticamStream?>) {
        playerState = pair.second
        // The new player is stored even without a media player service, but visibility is then
        // left until the next playback change.
        val service = mediaPlayerService ?: return
        updateVisibility(PropertyChanges.Change(null, service.playbackState()))
    }
}
