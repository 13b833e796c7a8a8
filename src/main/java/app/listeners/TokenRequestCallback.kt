/*
 * Turns a report service response into a token callback: an error passes its message to onError,
 * otherwise the JSON is cached under accessToken and then given to onSuccess.
 */
package app.listeners

import app.report.ReportResponse
import app.report.ReportService

class TokenRequestCallback(
    val callback: RequestUtils.TokenCallback,
    val accessToken: String
) : ReportService.ReportCallback {
    override fun onResponse(response: ReportResponse) {
        val error = response.error
        if (error != null) callback.onError(error.message)
        else {
            // With neither an error nor JSON this throws IllegalStateException, and no callback
            // runs.
            val json = checkNotNull(response.json)
            TokenCache.cache.put(accessToken, json)
            callback.onSuccess(json)
        }
    }
}
