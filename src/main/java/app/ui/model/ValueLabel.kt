/*
 * Serializable value with an optional label and a sortOrder.
 */
package app.ui.model

import java.io.Serializable

/**
 * A regular class, so two instances are equal only by identity.
 */
class ValueLabel(
    val sortOrder: Int,
    val value: String,
    val label: String?
): Serializable
