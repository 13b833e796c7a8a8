/*
 * Forwards each non-null emitted URL to the plugin AdsCore currently holds and ignores nulls.
 */
package com.renrovo.divaboadapter.adsPlugin

import kotlinx.coroutines.flow.FlowCollector

class TrackingUrlCollector<T>(private val plugin: AdsCore) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        if (value != null) {
            plugin.currentPlugin?.trackingUrl = value
        }
    }

}
