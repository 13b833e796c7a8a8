/*
 * Base class for entitlement providers: a subclass implements processEntitlement, while this class
 * picks the endpoint for each request type and pushes heartbeat interval and position updates to
 * registered callbacks. Every update writes into the shared state object and then hands that same
 * object to each listener through onEntitlementResult, so listeners see the accumulated state
 * rather than only the change. startHeartbeat acts only on an initial EntitlementRequest and turns
 * heartbeats on only when a heartbeat URL is set. scheduleHeartbeat then adjusts the delay from
 * later responses.
 */
package com.renrovo.divacorelib.entitlement

import android.util.Log
import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.utils.NonceState

abstract class EntitlementProvider2(
    open var primaryUrl: String? = null,
    open var heartBeatUrl: String? = null,
    open var heartBeatInterval: Long? = null,
    open var listeners: kotlinx.coroutines.flow.StateFlow<NonceState>,
) : ListenerHub<EntitlementCallback>() {
    companion object {
        @JvmStatic
        val tag: String = "EntitlementProvider"
    }

    /**
     * Single mutable configuration shared with listeners; applyHeartbeatInterval and applyPosition
     * change it in place and pass the same instance each time.
     */
    var state = EntitlementConfiguration()

    /** The entitlement endpoint (the primary URL) and the user's token, for a provider that sends one (null: none). */
    val url: String? get() = primaryUrl
    open val token: String? get() = null

    abstract fun processEntitlement(
        requestType: EntitlementRequestType,
        metadata: VideoMetadataClean,
        source: VideoSourceClean,
        templateTags: TemplateTags,
        position: Long?,
        onResponse: (EntitlementResponse?) -> Unit,
    )

    fun resolveUrl(requestType: EntitlementRequestType): String? {
        // Only the initial EntitlementRequest goes to primaryUrl; every other request type goes to
        // heartBeatUrl, which may be null.
        val url = if (requestType is EntitlementRequestType.EntitlementRequest) primaryUrl else heartBeatUrl
        Log.d(tag, "Entitlement request. Type: $requestType, url: $url")
        return url
    }

    fun startHeartbeat(requestType: EntitlementRequestType) {
        if (requestType == EntitlementRequestType.EntitlementRequest) {
            // A URL made only of whitespace counts as absent, so heartbeats are turned off rather
            // than sent to a blank address.
            if (!heartBeatUrl?.trim().isNullOrEmpty()) {
                // Without a configured interval the default is 10000 ms, and that value is also
                // written back into heartBeatInterval.
                applyHeartbeatInterval(heartBeatInterval ?: 10000L)
                Log.d(tag, "Heartbeat interval: $heartBeatInterval")
            } else {
                Log.d(tag, "Heartbeat disabled")
                // An interval of -1 tells listeners that no heartbeat should run.
                applyHeartbeatInterval(-1L)
            }
        }
    }

    fun scheduleHeartbeat(nextHeartbeatDelay: Long) {
        // Zero or negative delays are ignored and the current interval stays; for example, 0
        // leaves an interval of 10000 in place.
        if (nextHeartbeatDelay > 0 && !heartBeatUrl.isNullOrBlank()) {
            applyHeartbeatInterval(nextHeartbeatDelay)
        }
    }

    fun applyHeartbeatInterval(interval: Long) {
        heartBeatInterval = interval
        state.heartBeatInterval = interval
        forEach { it.onEntitlementResult(state) }
    }

    fun applyPosition(position: Long?) {
        state.heartbeatSeekInterval = position
        forEach { it.onEntitlementResult(state) }
    }
}
