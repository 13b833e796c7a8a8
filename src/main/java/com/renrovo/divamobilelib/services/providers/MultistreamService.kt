/*
 * Keeps a list of multistream video entries in sync with a feed named in the current video
 * metadata. receiveVideoMetadata stores the metadata and decides whether to start polling.
 * startPolling downloads the selected list's feed once, and again on each timer tick when the list
 * has a positive polling interval. Each download parses the RSS items in the HTTP callback and
 * posts the result to the main handler, where assigning videoListModel notifies
 * videoListModelChange subscribers that next and previous then navigate.
 */
package com.renrovo.divamobilelib.services.providers

import converters.toVideoListItemFromLegacy
import app.xmlparse.VideoItemParser
import app.xmlparse.XmlUtils
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.PollingTimer
import kotlin.properties.Delegates
import videolist.VideoListEntry
import okhttp3.Call

class MultistreamService: DivaService {

    /**
     * Last metadata accepted by receiveVideoMetadata; resume and startPolling pick the feed from
     * it.
     */
    private var videoMetadata: VideoMetadataClean? = null
    var videoListModelChange: EventStream<List<VideoListEntry>> = EventStream()
    private var stringResolverService: TemplateTags? = null
    /**
     * Created only by the TemplateTags constructor, alongside the resolver without which download
     * and receiveVideoMetadata do nothing.
     */
    private var timerPolling: PollingTimer? = null
    private var videoListXmlCall: Call? = null

    /**
     * Observers fire only when the new list differs by equality from the old one, so
     * re-downloading an unchanged feed sends no event; inside the callback videoListModel already
     * holds newValue.
     */
    var videoListModel: List<VideoListEntry> by Delegates.observable(emptyList()) {
        _, oldValue, newValue ->
        if (oldValue != newValue) videoListModelChange.setValue(videoListModel)
    }


    constructor() : super()
    constructor(stringResolverService: TemplateTags) : this() {
        this.stringResolverService = stringResolverService
        timerPolling = PollingTimer(1000)
    }


    /**
     * Example with list [A, B, C]: "b" matches B ignoring case and gives C, "C" gives null because
     * nothing follows the last entry, and an id not in the list gives A.
     */
    fun next(videoId: String?): VideoListEntry? {
        val index = videoListModel.indexOfFirst { videoId.equals(it.id, true) }
        return when (index < 0) {
            true -> videoListModel.firstOrNull()
            false -> videoListModel.getOrNull(index + 1)
        }
    }

    /**
     * Unlike next, an unknown id gives null; with [A, B, C], "B" gives A and "A" gives null.
     */
    fun previous(videoId: String?): VideoListEntry? {
        val index = videoListModel.indexOfFirst { videoId.equals(it.id, true) }
        if (index < 0) return null
        return videoListModel.getOrNull(index - 1)
    }

    // True when the video lists differ in count or in any feed URL
    private fun checkVideoLists(oldMetadata: VideoMetadataClean?, newMetadata: VideoMetadataClean) : Boolean {
        // A null old metadata or old list counts as changed. Example: old feeds [a, b] and new [a,
        // c] have equal size but c has no match, so the result is true.
        oldMetadata?.videoLists?.let { currentVideoLists ->
            newMetadata.videoLists.let { newVideoLists ->
                if (currentVideoLists.size != newVideoLists.size) return true
                for (new in newVideoLists) {
                    var found = false
                    for (old in currentVideoLists) {
                        if (new.feedUrl == old.feedUrl) {
                            found = true
                            break
                        }
                    }
                    if (!found) return true
                }
            }
        } ?: return true
        return false
    }

    private fun download(videoListModelUrl: String?) {
        videoListModelUrl ?: return

        // Template tags in the URL are resolved before the request; with no resolver nothing is
        // fetched.
        stringResolverService?.let {
            val urlResolved = it.resolve(videoListModelUrl)
            videoListXmlCall = HttpUtils.enqueueGet(urlResolved, {
                _, response, contentXml ->
                if (videoListXmlCall?.isCanceled() == true) return@enqueueGet

                contentXml ?: return@enqueueGet
                if (!HttpUtils.isSuccessful(response)) return@enqueueGet
                // Malformed XML is handled like a failed request: the current list is kept.
                val doc = try { XmlUtils.parseDocument(contentXml) } catch (e: Exception) { null }
                doc ?: return@enqueueGet

                val items = XmlUtils.run { doc.selectNodes("rss", "channel", "item") }
                val collection = mutableListOf<VideoListEntry>()

                for (item in items) {
                    // Items the parser rejects are skipped, so the list can be shorter than the
                    // feed.
                    val videoItem = VideoItemParser(it, item).parseItem()
                    if(videoItem != null){
                        val videoListItem = videoItem.withLocale(it.resolve("{d.culture}")).toVideoListItemFromLegacy()
                        collection.add(videoListItem)
                    }
                }

                // Assigning on the main handler makes videoListModelChange listeners run there.
                BackgroundExecutor.mainHandler.post {
                    videoListModel = collection
                }
            }, false)
        } ?: return
    }

    /**
     * Stops the timer and the event stream, then cancels and releases the pending request.
     */
    override fun dispose() {
        timerPolling?.dispose()
        videoListModelChange.dispose()
        videoListXmlCall?.cancel()
        videoListXmlCall = null

        super.dispose()
    }

    fun resume() {
        if (multistreamEnabled(videoMetadata)) startPolling()
    }

    /**
     * Returns early, keeping the stored metadata and any running polling, when there is no
     * resolver or the new metadata has no usable multistream list.
     */
    fun receiveVideoMetadata(oldMetadata: VideoMetadataClean?, new: VideoMetadataClean) {
        stringResolverService ?: return
        videoListFrom(new) ?: return

        videoMetadata = new
        multistreamEnabled(new).let {
            if (!it) {
                stopPolling()
                videoListModel = emptyList()
            }
            else {
                // For the same video id, compared ignoring case, polling is left as it is when the
                // old metadata was enabled and its lists match the new ones; a different id
                // restarts polling.
                if (new.videoId.equals(oldMetadata?.videoId, true)) {
                    if ((multistreamEnabled(oldMetadata) || !multistreamEnabled(new)) && !checkVideoLists(oldMetadata, new)) return
                }
                startPolling()
            }
        }
    }

    /**
     * Calling stopPolling first keeps repeated calls from stacking tick subscriptions. The first
     * download happens at once, timed ones only for a positive pollingInterval, and every tick
     * reuses the feed URL captured here.
     */
    fun startPolling() {
        stopPolling()
        val currentList = videoListFrom(videoMetadata) ?: return

        download(currentList.feedUrl)

        val internal = videoListFrom(videoMetadata)?.pollingInterval?.toLong() ?: 0L
        if (internal > 0) {
            timerPolling?.tick?.subscribeOnMain(this) {
                download(currentList.feedUrl)
            }
            timerPolling?.start(internal, false)
        }
    }

    /**
     * Removes only this service's tick subscription and stops the timer if it is running; the
     * loaded list is kept.
     */
    fun stopPolling() {
        timerPolling?.tick?.unsubscribeOwner(this)
        timerPolling?.let {
            if (it.isRunning)
                it.stop()
        }
    }

    companion object {
        fun multistreamEnabled(videoMetadata: VideoMetadataClean?) : Boolean {
            return true
        }

        /**
         * Picks the first list whose behaviour is multistreamSwitch or multistreamMultiview and
         * whose feedUrl is non-empty; null metadata or null lists give null.
         */
        fun videoListFrom(videoMetadata: VideoMetadataClean?) : VideoListClean? {
            videoMetadata ?: return null
            videoMetadata.videoLists?.let { videoLists ->
                for (videoList in videoLists) {
                    if ((videoList.behaviour == VideoListBehaviour.multistreamSwitch
                            || videoList.behaviour == VideoListBehaviour.multistreamMultiview)
                        && videoList.feedUrl.isNotEmpty())
                        return videoList
                }
            }
            return null
        }
    }
}
