/*
 * Shows a card with the current play-by-play item's channel name and subtitle plus an icon, fading
 * it out and back in when that text changes. bindEngine must run before subscribe, which uses the
 * engine holder and UI service stored there. subscribe waits for a settings change, then watches
 * session state and layout changes, each of which leads to updateCard. updateCard hides the card
 * and either shows it after a 500 ms delay or first waits on media ticks until isEventLive holds.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.renrovo.divaandroidlib.components.EventIconImageView
import com.renrovo.divaandroidlib.components.FontTextView
import diva.sdk.core.DivaEngine
import diva.sdk.core.R
import diva.sdk.core.model.settings.SpoilerState
import diva.sdk.core.services.ColorScheme
import diva.sdk.core.services.EngineHolder
import diva.sdk.core.services.Session
import diva.sdk.core.services.SyncMode
import diva.sdk.core.services.UiService
import diva.sdk.core.services.playbyplay.ChannelInfo
import diva.sdk.core.services.playbyplay.PlayByPlayItem
import diva.sdk.core.services.media.MediaPlayerService
import diva.sdk.core.views.DivaView
import diva.sdk.core.utils.MainThreadHandler
import diva.sdk.core.utils.ViewVisibility

class HighlightsEventCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        DivaView(context, attrs, defStyle) {

    private var containerView: LinearLayout? = null
    private var titleView: FontTextView? = null
    private var iconView: EventIconImageView? = null

    private var session: Session? = null
    private var event: MediaPlayerService? = null
    private var engineHolder: EngineHolder? = null
    private var imageConfig: ColorScheme? = null
    private var clock: UiService? = null
    /**
     * Recomputed on each settings change in subscribe; when true, updateCard waits for ticks even
     * for on-demand playback.
     */
    private var notSpoiled = false
    /**
     * Keeps the session state observer to one registration however many settings changes arrive;
     * dispose resets it.
     */
    private var stateObserved = false

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_highlights_event_card_view, this)
        containerView = findViewById(R.id.highlight_event_container)
        titleView = findViewById(R.id.highlight_event_title)
        iconView = findViewById(R.id.highlight_event_icon)
    }

    override fun dispose() {
        super.dispose()
        iconView?.reset()
        iconView = null

        imageConfig = null
        session = null
        event = null
        engineHolder = null
        clock = null
        stateObserved = false
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        super.bindEngine(divaEngine)
        session = divaEngine.session()
        event = divaEngine.mediaPlayer()
        engineHolder = divaEngine.engineHolder()
        imageConfig = divaEngine.colorScheme()
        clock = divaEngine.uiService()
        iconView?.receiveSettings2(divaEngine.engineHolder())
    }

    private fun getEventText(item: PlayByPlayItem?): String? {
        // A null item or a payload that is not ChannelInfo yields null, and callers then skip
        // their update; name "A" and subtitle "B" give "A B".
        val channel: ChannelInfo = item?.payload as? ChannelInfo ?: return null
        return channel.name + " " + channel.subtitle
    }

    private fun hideCard() {
        // Fades out over 350 ms with gone false; the 500 ms delay before showEvent is longer than
        // this fade.
        ViewVisibility.fade(context, containerView, false, false, 350)
    }

    private fun showEvent(item: PlayByPlayItem?) {
        // The icon type comes from the session's current item, not from the argument; without a
        // ChannelInfo there the card stays hidden.
        val channel: ChannelInfo = session?.state()?.item()?.payload as? ChannelInfo ?: return
        val view = titleView
        if (view != null) {
            // With no text the fade-in is skipped, while a missing title view does not block it.
            val eventText = getEventText(item) ?: return
            view.text = eventText
        }
        ViewVisibility.fade(context, containerView, fadeIn = true, gone = false, durationMs = 500)
        iconView?.load2(channel.type, EventIconImageView.Weight.big, imageConfig)
    }

    private fun isEventLive(): Boolean {
        // Returns false only when the media start is earlier than the current item's start and the
        // position has not passed the duration; missing values count as 0. Start 1000 against 2000
        // with position 50 of 100 gives false, and position 150 gives true.
        val eventStart = event?.startTime()?.time ?: 0L
        val playlistStart = session?.state()?.item()?.startTime?.time ?: 0L
        if (eventStart < playlistStart) {
            val position = event?.currentPosition() ?: 0L
            val duration = event?.duration() ?: 0L
            if (position <= duration)
                return false
        }
        return true
    }

    private fun updateCard() {
        val playByPlayComment = session?.state()?.item()

        val text = getEventText(playByPlayComment) ?: return
        // Only refresh when the text changed or the card is currently hidden
        if (text != titleView?.text || (containerView?.visibility == View.GONE)) {
            hideCard()

            // With spoiler mode NOT_SPOILED or a sync mode other than ON_DEMAND, the show waits
            // for a tick on which isEventLive holds; otherwise it is posted directly.
            if (notSpoiled || (event?.syncMode() != SyncMode.ON_DEMAND)) {
                // Dropping any earlier tick observer first keeps repeated updates from stacking
                // handlers.
                event?.ticks()?.removeObserver(this)
                disposables += event?.ticks()?.subscribe(this) {
                    if (isEventLive()) {
                        MainThreadHandler.get().postDelayed({
                            showEvent(session?.state()?.item())
                        }, 500)
                        // Removed after the first live tick so each update shows the card once.
                        event?.ticks()?.removeObserver(this)
                    }
                }
            } else {
                MainThreadHandler.get().postDelayed({
                    showEvent(session?.state()?.item())
                }, 500)
            }
        }
    }

    fun subscribe() {
        disposables += engineHolder?.settingsChanged()?.subscribe(this) {
            notSpoiled = engineHolder?.settings()?.general()?.spoilerMode() == SpoilerState.NOT_SPOILED
            if (!stateObserved) {
                stateObserved = true
                disposables += session?.stateChanges()?.observe {
                    // With an open media service the update waits for the first availability
                    // emission and then stops listening; otherwise it runs at once.
                    if (event != null && !event!!.isClosed()) {
                        disposables += event?.isAvailable()?.subscribe(this) {
                            updateCard()
                            event?.isAvailable()?.removeObserver(this)
                        }
                    } else
                        updateCard()
                }
            }
        }

        disposables += clock?.layoutChanges()?.subscribe(this) {
            MainThreadHandler.get().post {
                updateCard()
            }
        }
    }
}
