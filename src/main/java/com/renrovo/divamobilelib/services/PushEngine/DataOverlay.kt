/*
 * Value record tying an overlay id and time code to its track.
 */
package com.renrovo.divamobilelib.services.PushEngine

import java.util.Date

data class DataOverlay(val id: String, val timeCode: Date, val trackId: String)
