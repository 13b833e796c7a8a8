/*
 * Displays the player's text cues in an inner subtitle view and hides itself while the main view
 * is active. bind finds the inner view and resets it. It then adds a cue listener and a metadata
 * logger to the player and ties visibility to mainActiveChange. release removes those same two
 * instances and the subscription.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.R
import com.renrovo.divaandroidlib.logging.DivaLogger
import com.renrovo.divaandroidlib.views.DivaView
import e.k.a.a.c1.b
import e.k.a.a.c1.k
import e.k.a.a.z0.a
import e.k.a.a.z0.f

internal class SubtitleView : DivaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Created once per view, so bind adds and release removes the same instance.
     */
    val textOutput: k = SubtitleCuesListener()

    var subtitles: com.renrovo.android.exoplayer2.ui.SubtitleView? = null
    var divaEngine: DivaEngine? = null

    override fun release() {
        divaEngine?.uiService()?.mainActiveChange()?.unsubscribe(this)
        divaEngine?.mediaPlayerService()?.playerWrapper()?.exoPlayer()?.h?.remove(textOutput)
        divaEngine?.mediaPlayerService()?.playerWrapper()?.exoPlayer()?.i?.remove(CueLogger)
        divaEngine = null
        super.release()
    }

    override fun bind(service: DivaEngine) {
        this.divaEngine = service

        subtitles = findViewById(R.id.exo_subtitles)

        subtitles?.apply {
            b()
            c()
            // Resets the cues the inner view displays before any new cues arrive.
            setCues(null)
        }

        service.mediaPlayerService()?.playerWrapper()?.exoPlayer()?.apply {
            // A non-empty B is passed to textOutput before the listener is added, so the inner
            // view starts from it.
            if (B.isNotEmpty()) {
                textOutput.e(B)
            }
            h.add(textOutput)
        }

        service.mediaPlayerService()?.playerWrapper()?.exoPlayer()?.i?.add(CueLogger)

        // Visibility is the inverse of the main-active flag, both now and on every later change.
        setSubtitlesVisible(!service.uiService().isMainActive())
        service.uiService()?.mainActiveChange()?.subscribe(this) { isMain ->
            setSubtitlesVisible(!isMain)
        }
    }

    fun setSubtitlesVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A singleton, so the instance removed in release is the one added in bind. It logs every
     * metadata value it receives.
     */
    private object CueLogger : f {
        override fun G(metadata: a?) {
            DivaLogger.log(metadata)
        }
    }

    /**
     * Inner, so it can reach subtitles. Each cue list is forwarded there, and nothing happens if
     * the inner view was not found.
     */
    private inner class SubtitleCuesListener : k {
        override fun e(list: List<b>?) {
            subtitles?.setCues(list)
        }
    }
}
