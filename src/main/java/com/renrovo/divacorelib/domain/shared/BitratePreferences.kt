/*
 * Serializable, mutable holder of optional bitrate limits and starting-bitrate choices, in kbps.
 */
package com.renrovo.divacorelib.domain.shared

import java.io.Serializable

data class BitratePreferences(
    
    var maxBitrateKbps: Int?,
    
    var minBitrateKbps: Int?,
    
    var startingBitrateKbps: Int?,
    
    var useLastBitrateUsedAsStartingBitrate: Boolean?
) : Serializable
