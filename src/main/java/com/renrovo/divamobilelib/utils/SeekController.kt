/*
 * Turns control-bar play, pause and seek actions into analytics or ad tracking plus player calls,
 * reaching every collaborator through the ServiceLocator. Each seek re-reads the interval from
 * video metadata, clamps the target to the first chapter's start and sends it to the player as a
 * user seek. In highlight mode the highlights module picks the target instead.
 */
package com.renrovo.divamobilelib.utils

import app.logging4.AppLogger
import app.defaults.isLiveWithoutDvr

class SeekController(private val modulesProvider: ServiceLocator) {
    private var seekPrevSeconds: Int = DEFAULT_SEEK_SECONDS
    private var seekNextSeconds: Int = DEFAULT_SEEK_SECONDS

    private fun isHighlightModeActive(): Boolean {
        return modulesProvider.highlightsModule.isHighlightMode()
    }

    private fun updateSeekIntervals() {
        // The metadata interval is in milliseconds and is divided, then truncated: 15000 gives 15
        // and 2500 gives 2. Missing metadata, behaviour or interval gives 10.
        val seekInterval = modulesProvider.videoMetadataService.getVideoMetadata()?.behaviour?.seekInterval?.divide(java.math.BigDecimal.valueOf(1000L))?.toInt() ?: DEFAULT_SEEK_SECONDS
        seekPrevSeconds = seekInterval
        seekNextSeconds = seekInterval
        AppLogger.logDebug("seekNext: $seekNextSeconds, seekPrev: $seekPrevSeconds")
    }

    fun pause() {
        // During an ad only the ad pause click is tracked, but the player is paused in both cases.
        if(modulesProvider.daiService.getAdActive()) {
            modulesProvider.mobileAdvertisementModule.trackAdPauseClick()
        } else {
            modulesProvider.analyticsDispatcher.trackControlbarPause(false, false, false)
        }
        modulesProvider.mediaPlayerService.pause()
    }

    fun playOrGoLive() {
        if(modulesProvider.daiService.getAdActive()) {
            modulesProvider.mobileAdvertisementModule.trackAdPlayClick()
        } else if (!modulesProvider.mediaPlayerService.isPlaying()) {
            modulesProvider.analyticsDispatcher.trackControlbarPlay(false, false, false)
        }
        this.modulesProvider.videoMetadataService.getVideoMetadata().let {
            if(it != null && it.isLiveWithoutDvr()) {
                modulesProvider.mediaPlayerService.goToLive()
            } else {
                modulesProvider.mediaPlayerService.play()
            }
        }
    }

    fun seekForward() {
        updateSeekIntervals()
        val currentTime = modulesProvider.mediaPlayerService.currentTime
        modulesProvider.analyticsDispatcher.trackControlbarSeekClick(false, false, false)
        // Example: at 5000 ms with a 10-second interval the target is 15000; if the first
        // chapter's order is 20000, the target becomes 20000.
        var seekToTime = currentTime + seekNextSeconds * 1000
        if(modulesProvider.chaptersService.hasChapters) {
            val chapterStart = modulesProvider.chaptersService.chapters[0].order
            if (seekToTime < chapterStart.toLong()) {
                seekToTime = chapterStart.toLong()
            }
        }
        if(isHighlightModeActive()) {
            // Highlight mode discards the computed target and the chapter clamp, passing only the
            // signed offset in milliseconds.
            seekToTime = modulesProvider.highlightsModule.getPlusMinusTenSeekTime(seekNextSeconds * 1000.toLong())
        }
        modulesProvider.mediaPlayerService.userSeekRequest(seekToTime)
    }

    fun seekBackward() {
        updateSeekIntervals()
        val currentTime = modulesProvider.mediaPlayerService.currentTime
        modulesProvider.analyticsDispatcher.trackControlbarSeekClick(false, false, false)
        // Without chapters nothing stops a negative target: at 5000 ms with a 10-second interval
        // the target is -5000.
        var seekToTime = currentTime - seekPrevSeconds * 1000
        if(modulesProvider.chaptersService.hasChapters) {
            val chapterStart = modulesProvider.chaptersService.chapters[0].order
            if (seekToTime < chapterStart.toLong()) {
                seekToTime = chapterStart.toLong()
            }
        }
        if(isHighlightModeActive()) {
            seekToTime = modulesProvider.highlightsModule.getPlusMinusTenSeekTime(seekPrevSeconds * -1000.toLong())
        }
        modulesProvider.mediaPlayerService.userSeekRequest(seekToTime)
    }

    companion object {
        const val DEFAULT_SEEK_SECONDS: Int = 10
    }
}
