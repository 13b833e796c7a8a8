/*
 * Pairs a position as a Long offset with the same position as a Date.
 */
package com.renrovo.divacorelib.api.player

import java.util.Date

data class PlayerPosition(val relativePosition: Long, val absolutePosition: Date)
