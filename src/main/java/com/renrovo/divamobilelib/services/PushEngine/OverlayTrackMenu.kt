/*
 * Loads a list of menu items for the current data overlay through two chained HTTP requests and
 * publishes the list through an event stream. Setting dataOverlay to a different value triggers
 * dataFetch. dataFetch cancels pending requests and resolves the overlay XML URL from settings. It
 * reads the first PNGOverlay HTMLUri from that XML, then fetches a HARList document and turns it
 * into HARItem entries. The list is assigned to data on the main handler, and each change of data
 * is forwarded to dataChange listeners.
 */
package com.renrovo.divamobilelib.services.PushEngine

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SyncDataPanelsClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.BackgroundExecutor

import kotlin.properties.Delegates

import okhttp3.Call

import app.xmlparse.XmlUtils

class OverlayTrackMenu(val resolver: TemplateTags) : OverlayTrack {
    override var settings: SyncDataPanelsClean? = null
    /**
     * Old and new values are compared, so reassigning the same overlay does not refetch, while
     * setting null runs dataFetch, which clears data.
     */
    override var dataOverlay: DataOverlay? by Delegates.observable(null)
    { _, oldValue, newValue -> if (oldValue != newValue) dataFetch() }
    /**
     * Falls back to a fixed marker string when there are no settings or no default track.
     */
    override val trackId: String
        get() = settings?.defaultTrack ?: "___TRACK_NOT_PRESENT___"

    var overlayXmlCall: Call? = null
    var harCall: Call? = null
    /**
     * Listeners are notified only when the new list is unequal to the old one, so a refetch that
     * yields an equal list is silent.
     */
    var data: List<HARItem>?  by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) { dataChange.setValue(newValue) } }
    var dataChange: EventStream<List<HARItem>?> = EventStream()

    override fun dispose() {
        // dataClear ends by setting dataOverlay to null, whose observer calls dataFetch again;
        // that only aborts and sets data to null.
        dataClear()
        dataChange.dispose()
    }

    /**
     * Cancels both stages of the request chain and forgets them; dataFetch calls it first so an
     * earlier chain is cancelled before a new one starts.
     */
    fun abort() {
        overlayXmlCall?.cancel()
        harCall?.cancel()
        overlayXmlCall = null
        harCall = null
    }

    fun dataClear() {
        abort()
        data = null
        dataOverlay = null
    }

    fun dataFetch() {
        abort()
        //following the data overlay step:
        //a) load XML to get HTMLUri
        //b) parse xml to populate "entries"
        //c) add "entries" to data
        val overlay = dataOverlay
        // With no overlay there is nothing to fetch, so the list is cleared.
        if (overlay == null) {
            data = null
            return
        }
        // Without settings no URL can be built, so nothing is requested and data keeps its
        // previous value.
        settings?.let { panelSettings ->
            val dataOverlayUrl = resolver.resolveWithOverride(
                panelSettings.dataFolderUrl,
                "OverlayId",
                overlay.id
            )

            // get DataOverlay XML content with handlers
            overlayXmlCall = HttpUtils.enqueueGet(
                dataOverlayUrl,
                { _, _, xmlText ->
                    if (overlayXmlCall?.isCanceled() == true) {
                        return@enqueueGet
                    }
                    // A missing body or an XML parse failure yields null and the chain stops here,
                    // leaving data unchanged.
                    xmlText?.let { txt ->
                        try { XmlUtils.parseDocument(txt) } catch (e: Exception) { null }
                    }?.let { document ->
                        // select PNGOverlay/HTMLUri
                        val t = XmlUtils.run { document.selectNodes("od", "PNGOverlayList", "PNGOverlay", "HTMLUri") }
                                .firstOrNull()
                                ?.textContent
                        // load Data HarList from HTMLUri (second level xml file)
                        val harUrl = resolver.resolveWithOverride(
                            panelSettings.renderingFolderUrl,
                            "ResourceURI",
                            t
                        )
                        // t is null when the XML has no HTMLUri node, and it is passed to
                        // resolveWithOverride as it is.
                        harCall = HttpUtils.enqueueGet(harUrl, { _, _, harText ->
                            if (harCall?.isCanceled() == true) {  return@enqueueGet }
                            // Parsing runs in the response callback; only the final assignment to
                            // data is posted to the main handler, so dataChange listeners are
                            // notified there.
                            harText?.let { text ->
                                try { XmlUtils.parseDocument(text) } catch (e: Exception) { null } }?.let { doc ->
                                // select HAR items, foreach add new HARItem
                                val entries = XmlUtils.run { doc.selectNodes("HARList", "HAR") }.mapNotNull { e ->
                                    val id = nonempty(XmlUtils.run { e.getAttributeValue("id") })
                                    val trackingId = nonempty(XmlUtils.run { e.getAttributeValue("trackingId") })
                                    val title = nonempty(XmlUtils.run { e.getAttributeValue("title") })
                                    val navigationLink = nonempty(XmlUtils.run { e.getAttributeValue("navigation_link") })
                                    val menuMode: String? = nonempty(XmlUtils.run { e.getAttributeValue("mode") })

                                    // An entry becomes a HARItem only if it ends up with an id,
                                    // tracking id, title and navigation link, and mapNotNull drops
                                    // the rest; for example, a HAR with only title "News" and a
                                    // navigation_link gets id and trackingId "News", while one
                                    // without a title is dropped because the title has no
                                    // fallback.
                                    var item: HARItem? = null
                                    if(id != null || trackingId != null || title != null){
                                        val _id = id ?: trackingId ?: title
                                        val _trackingId = trackingId ?: title
                                        val _title = title
                                        val _navigationLink = navigationLink

                                        if(_id != null && _trackingId != null && _title != null && _navigationLink != null){
                                            val mode = HARItemUtils.parseMode(menuMode)
                                            item = HARItem(_id, _trackingId, _title, _navigationLink, mode)
                                        }
                                    }

                                    item
                                }

                                //assignment by main thread
                                BackgroundExecutor.mainHandler.post { data = entries }
                            }
                        }, false)
                    }
                },
                false
            )
        }
    }

    /**
     * Treats empty attribute values like absent ones so the fallbacks in dataFetch apply to them
     * too.
     */
    fun nonempty(value: String?): String? {
        return if(value.isNullOrEmpty()) null else value
    }
}
