/*
 * Fetches an RSS video list feed over HTTP, optionally on a repeating timer, and publishes the
 * parsed entries. pollingStart downloads once right away and then on each timer tick. The download
 * callback turns each rss/channel/item node into a VideoListEntry and assigns the list on the main
 * thread. Observers get videoListModelChange only when the new list differs from the old one,
 * while pollEvent fires on every response that was not cancelled.
 */
package com.renrovo.divamobilelib.services

import converters.toVideoListItemFromLegacy
import videolist.VideoListEntry
import app.xmlparse.VideoItemParser
import app.xmlparse.XmlUtils
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.UnitEvent
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.PollingTimer
import kotlin.properties.Delegates
import okhttp3.Call

class VideoListService(val stringResolverService: TemplateTags, val videoList: VideoListClean) {
    /**
     * Tracks the latest request so pollingStop and dispose can cancel it.
     */
    private var videoListXmlCall: Call? = null
    private val timerPolling = PollingTimer(1000)
    val pollEvent = UnitEvent()

    /**
     * Set to true on the main thread right before each new list is assigned.
     */
    var pendingRefresh = false

    /**
     * Compares by list equality, so a poll that returns the same entries emits nothing.
     */
    var videoListModel: List<VideoListEntry> by Delegates.observable(listOf()) { _, old, new ->
        if (old != new)
            videoListModelChange.setValue(new)
    }
    var videoListModelChange = EventStream<List<VideoListEntry>>()
    private fun download(url: String?) {
        if (url == null) return

        var call: Call? = null
        call = HttpUtils.enqueueGet(this.stringResolverService.resolve(url), { _, response, result ->
            if (call?.isCanceled() == true || videoListXmlCall?.isCanceled() == true) return@enqueueGet
            if (videoListXmlCall === call) videoListXmlCall = null

            // Emitted before the null, HTTP status and parse checks, so failed fetches still count
            // as a poll.
            pollEvent.emitUnit()

            if (result == null) return@enqueueGet
            if (!HttpUtils.isSuccessful(response)) return@enqueueGet

            val document = try {
                XmlUtils.parseDocument(result)
            } catch (ignored: Exception) {
                null
            } ?: return@enqueueGet

            val nodeList = XmlUtils.run { document.selectNodes("rss", "channel", "item") }
            val dataToPostArray: ArrayList<VideoListEntry> = arrayListOf()

            for (node in nodeList) {
                // Items for which parseItem returns null are skipped.
                val item = VideoItemParser(stringResolverService, node).parseItem()
                item?.let {
                    dataToPostArray.add(item.toVideoListItemFromLegacy())
                }
            }
            BackgroundExecutor.mainHandler.post  {
                this.pendingRefresh = true
                this.videoListModel = dataToPostArray
            }
        }, false)
        videoListXmlCall = call
    }

    fun dispose() {
        pollingStop()
        timerPolling.dispose()
        videoListModelChange.dispose()
        videoListXmlCall?.cancel()
        videoListXmlCall = null
    }

    fun pollingStart() {
        pollingStop()
        download(videoList.feedUrl)

        // An interval of zero or less means a single download with no timer.
        var polling = videoList.pollingInterval.toLong()
        if (polling <= 0) return

        // Poll at most once per second
        if (polling < 1000) {
            polling = 1000
        }

        // Subscribed under this owner, so pollingStop's unsubscribeOwner removes exactly this
        // handler.
        timerPolling.timerEvent?.subscribeOnMain(this) { download(videoList.feedUrl) }
        timerPolling.start(polling, false)
    }

    fun pollingStop() {
        videoListXmlCall?.cancel()
        timerPolling.timerEvent?.unsubscribeOwner(this)
        if (timerPolling.isRunning) {
            timerPolling.stop()
        }
    }

    companion object
}
