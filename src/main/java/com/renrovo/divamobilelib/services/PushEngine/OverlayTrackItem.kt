/*
 * Keeps a resolved rendering URI for one overlay track. Assigning a different dataOverlay runs
 * dataFetch, which builds a data-folder URL from settings, downloads overlay XML, reads its HTML
 * URI and posts the resolved URI to data. Each change to data is emitted on dataChange. settings
 * must be set before dataOverlay, because a fetch without settings stops quietly and nothing
 * reruns it when settings is assigned later. overlayXmlCall holds the in-flight request, which
 * abort cancels before each fetch and on dispose.
 */
package com.renrovo.divamobilelib.services.PushEngine

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SyncDataPanelsClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import okhttp3.Response
import okhttp3.Call
import org.w3c.dom.Document
import app.xmlparse.XmlUtils
import java.io.IOException
import kotlin.properties.Delegates

class OverlayTrackItem(override val trackId: String, val resolver: TemplateTags): OverlayTrack {
    override var dataOverlay : DataOverlay? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            dataFetch()
        }
    }

    override var settings: SyncDataPanelsClean? = null

    var data: String?  by Delegates.observable(null) { _, old, new ->
        if (new != old) {
            dataChange.setValue(new)
        }
    }

    var dataChange: EventStream<String?> = EventStream()

    var overlayXmlCall: Call? = null

    override fun dispose() {
        abort()

        data = null
        dataOverlay = null
    }

    fun abort() {
        overlayXmlCall?.cancel()

        overlayXmlCall = null
    }

    fun dataFetch() {
        abort()

        val overlay = dataOverlay
        val currentSettings = settings

        // Clearing the overlay also clears data, which emits null to listeners.
        if (overlay == null) {
            data = null;
            return
        }

        if (currentSettings == null) {
            return;
        }

        val url = resolver.resolveWithOverride(currentSettings.dataFolderUrl, "OverlayId", overlay.id)
        val onCompleted = f@{ ex: IOException?, _: Response?, xmlRaw: String? ->
            overlayXmlCall?.let {
                if (it.isCanceled()) {
                    return@f
                }
            }

            // Network errors, a missing body, unparseable XML or a missing HTMLUri node all return
            // without touching data.
            if (ex != null) {
                return@f
            }

            if (xmlRaw == null) {
                return@f
            }

            var xmlDocument: Document? = null

            try {
                xmlDocument = XmlUtils.parseDocument(xmlRaw)
            } catch (_: Exception) { }

            if (xmlDocument == null) {
                return@f
            }

            // Looks up the HTMLUri element under od, PNGOverlayList and PNGOverlay.
            val htmlUri = XmlUtils.run { xmlDocument.findChild("od", "PNGOverlayList", "PNGOverlay", "HTMLUri") }?.textContent

            if (htmlUri == null) {
                return@f
            }

            val uri = resolver.resolveWithOverride(currentSettings.renderingFolderUrl, "ResourceURI", htmlUri)

            // The assignment, and so the dataChange emission, runs through the BackgroundExecutor
            // handler.
            BackgroundExecutor.getHandler().post(Runnable {
                data = uri
            })
        }

        // Kept so abort can cancel this request.
        overlayXmlCall = HttpUtils.enqueueGet(url, onCompleted, false)
    }
}
