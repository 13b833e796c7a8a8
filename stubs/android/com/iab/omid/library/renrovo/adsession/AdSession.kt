// Stand-in for the Open Measurement SDK's ad session (see Omid.kt).
package com.iab.omid.library.renrovo.adsession

import com.iab.omid.library.renrovo.Omid
import com.iab.omid.library.renrovo.adsession.media.VastProperties
import java.net.URL

class Partner private constructor(val name: String, val version: String) {
    companion object {
        fun createPartner(name: String?, version: String?): Partner {
            require(!name.isNullOrEmpty()) { "Name is null or empty" }
            require(!version.isNullOrEmpty()) { "Version is null or empty" }
            return Partner(name, version)
        }
    }
}

class VerificationScriptResource private constructor(val vendorKey: String, val resourceUrl: URL, val verificationParameters: String) {
    companion object {
        fun createVerificationScriptResourceWithParameters(vendorKey: String, resourceUrl: URL, verificationParameters: String) =
            VerificationScriptResource(vendorKey, resourceUrl, verificationParameters)
    }
}

class AdSessionContext private constructor(
    val partner: Partner, val omidJsScriptContent: String, val verificationScriptResources: List<VerificationScriptResource>,
    val contentUrl: String?
) {
    companion object {
        /**
         * customReferenceData is dropped here, whereas the SDK's context keeps it for the session.
         */
        fun createNativeAdSessionContext(
            partner: Partner, omidJsScriptContent: String, verificationScriptResources: List<VerificationScriptResource>,
            contentUrl: String?, customReferenceData: String?
        ) = AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl)
    }
}

/**
 * Only VIDEO is here; the SDK's enum also has other creative types, such as display and audio.
 */
enum class CreativeType { VIDEO }

enum class ImpressionType { BEGIN_TO_RENDER }

/**
 * The SDK also has NONE, for events that no one sends; it is absent here.
 */
enum class Owner { NATIVE, JAVASCRIPT }

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType, val impressionType: ImpressionType, val impressionOwner: Owner, val mediaEventsOwner: Owner
) {
    companion object {
        /**
         * isolateVerificationScripts is dropped here, whereas the SDK's configuration keeps it.
         */
        fun createAdSessionConfiguration(
            creativeType: CreativeType, impressionType: ImpressionType, impressionOwner: Owner, mediaEventsOwner: Owner,
            isolateVerificationScripts: Boolean
        ) = AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner)
    }
}

/** One ad's measurement session: the events it published (name, then its data), started and finished once. */
class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    val publishedEvents = mutableListOf<Pair<String, Map<String, Any>>>()
    var isStarted = false
        private set
    var isFinished = false
        private set
    internal var hasAdEvents = false
    internal var hasMediaEvents = false
    internal var impressionSent = false

    fun start() {
        if (isStarted) return
        isStarted = true
        publish("sessionStart")
    }

    fun finish() {
        if (isFinished) return
        publish("sessionFinish")
        isFinished = true
    }

    internal fun publish(event: String, data: Map<String, Any> = emptyMap()) {
        check(!isFinished) { "AdSession is finished" }
        publishedEvents += event to data
    }

    companion object {
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext): AdSession {
            check(Omid.isActive()) { "Method called before OM SDK activation" }
            return AdSession(configuration, context)
        }
    }
}

class AdEvents private constructor(private val session: AdSession) {
    fun loaded(vastProperties: VastProperties) = session.publish("loaded", vastProperties.toMap())

    fun impressionOccurred() {
        check(session.configuration.impressionOwner == Owner.NATIVE) { "Impression event is not expected from the Native AdSession" }
        session.start()
        check(!session.impressionSent) { "Impression event can only be sent once" }
        session.publish("impression")
        session.impressionSent = true
    }

    companion object {
        fun createAdEvents(session: AdSession): AdEvents {
            check(!session.hasAdEvents) { "AdEvents already exists for AdSession" }
            session.hasAdEvents = true
            return AdEvents(session)
        }
    }
}
