/*
 * Holds the single current error to show, built either directly or from ErrorData with optional
 * dictionary translation, and publishes each change on onError. Every change to error also sets
 * errorDisplayed, and clear and dispose reset error to null.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divamobilelib.events.EventStream
import app.defaults.getMessageOrPlaceholder
import app.error3.ErrorData
import kotlin.properties.Delegates

class ErrorService(private val dictionary: DictionaryClean) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("errorOf") fun getError() = error
    @JvmName("onErrorOf") fun getOnError() = onError

    /**
     * A plain class, so equality is by identity: two errors with the same text still count as a
     * change and are published.
     */
    class Error(val message: String?, val ok: String?, val callback: (() -> Unit)?)

    val onError = EventStream<Error?>()
    var error: Error? by Delegates.observable(null)  { _, oldValue, newValue ->
        if (oldValue != newValue) {
            errorDisplayed = newValue != null
            onError.value = newValue
        }
    }
    fun convertErrorDataToError(errorData: ErrorData): Error {
        val message = if (errorData.needsTranslation) dictionary.getMessageOrPlaceholder(errorData.message) else errorData.message
        // The button text is translated only when needsTranslation is set and buttonOk is
        // non-empty; otherwise it passes through unchanged.
        val ok = if (errorData.needsTranslation && errorData.buttonOk.isNotEmpty()) dictionary.getMessageOrPlaceholder(errorData.buttonOk) else errorData.buttonOk

        // Errors built from ErrorData never carry a callback.
        return ErrorService.Error(message, ok, null)
    }

    fun error(message: String?, ok: String?, callback: (() -> Unit)?) { error = ErrorService.Error(message, ok, callback) }

    fun error(errorData: ErrorData) {
        error = convertErrorDataToError(errorData)
    }

    fun clear() { error = null; errorDisplayed = false  }

    // properties
    var errorDisplayed: Boolean = false

    init {
        // Subscribers start by seeing null, meaning no error.
        onError.value = null
    }

    override fun dispose() { super.dispose(); onError.dispose(); error = null }

}
