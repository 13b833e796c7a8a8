/*
 * Keeps a separate set of template tags for entitlement requests, seeded once from a base
 * resolver. The setters write tags into it, skipping null values, and the resolve methods expand
 * templates against it.
 */
package com.renrovo.divaboadapter.entitlements

import com.renrovo.divaboadapter.sessionid.SessionIdStore
import com.renrovo.divacorelib.domain.shared.TemplateTags

class SessionHelper constructor(
    baseStringResolver: TemplateTags,
    private val sessionIdManager: SessionIdStore
) {
    val stringResolver = TemplateTags(baseStringResolver.context)

    init {
        // Copied only at construction, so later changes to the base resolver are not seen here.
        stringResolver.putAllStrings(baseStringResolver.getStringValues())
    }

    fun setPalNonce(nonce: String) {
        stringResolver.putString("diva_pal_nonce", nonce)
    }

    fun setSessionId(videoId: String, forceVideoId: Boolean) {
        // The id comes from sessionIdManager for this video and is stored in its string form.
        stringResolver.putString(
            "Run.SessionID",
            sessionIdManager.getSessionId(videoId, forceVideoId).toString()
        )
    }

    fun setSourceOrigin(sourceOrigin: String?) {
        sourceOrigin?.let {
            stringResolver.putString("v.source.origin", it)
        }
    }

    fun setDrmProvider(drmProvider: String?) {
        drmProvider?.let {
            stringResolver.putString("v.source.drm.provider", it)
        }
    }

    fun resolveString(str: String) = stringResolver.resolve(str)

    /**
     * Keys stay as they are; only the values are resolved.
     */
    fun resolveMap(map: Map<String, String>) = map.mapValues {
        stringResolver.resolve(it.value)
    }
}
