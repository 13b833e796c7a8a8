/*
 * Gives each pair of video id and cast flag its own random UUID. The UUID is made on first request
 * and reused until that pair is removed or the whole store is cleared.
 */
package com.renrovo.divaboadapter.sessionid

import java.util.UUID

class SessionIdStore {
    private var sessionIds: MutableMap<VideoCastState, UUID> = mutableMapOf()

    fun clear() {
        sessionIds.clear()
    }

    fun removeSession(videoId: String, castSession: Boolean = false) {
        sessionIds.remove(VideoCastState(videoId, castSession))
    }

    fun getSessionId(videoId: String, castSession: Boolean = false): UUID {
        val key = VideoCastState(videoId, castSession)
        val sessionId = sessionIds[key]
        // When the key is missing, a new UUID is stored before it is returned, so repeat calls
        // with the same videoId and flag get the same value.
        return sessionId ?: run {
            val sessionUUID = UUID.randomUUID()
            sessionIds[key] = sessionUUID
            sessionUUID
        }
    }
}
