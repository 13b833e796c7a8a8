/*
 * Value pairing a videoId with a divaId UUID; data-class equality compares both fields.
 */
package com.renrovo.divacorelib.domain.multiview

import java.util.UUID

data class DivaInstanceReference(val videoId: String, val divaId: UUID)
