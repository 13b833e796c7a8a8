/*
 * Drops "/error" requests while enabled. The first request to one of IGNORED_PATHS turns the
 * filter off, and after that every request passes.
 */
package app.fastdata

import app.network.HttpRequest

class IgnoredPathFilter : EventFilter() {

    override fun shouldSend(r: HttpRequest): Boolean {
        if (enabled) {
            val endpoint = r.endpoint
            if (IGNORED_PATHS.contains(endpoint)) {
                // The request that disables the filter is still sent.
                enabled = false
            } else if ("/error" == endpoint) {
                return false
            }
        }
        return true
    }

    override fun handleEvent(r: HttpRequest) {
        // No action to handle
    }

    companion object {
        @JvmField
        val IGNORED_PATHS = listOf("/init", "/start", "/offlineEvents")
    }
}
