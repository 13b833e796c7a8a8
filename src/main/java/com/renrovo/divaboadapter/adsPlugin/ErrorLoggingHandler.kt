/*
 * Logs exceptions from coroutines launched with it, so a failing fetch or poll is recorded instead
 * of going unhandled.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorLoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Only logs the exception and does nothing else.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("AdsMetadataParser", "[coroutineExceptionHandler] error after launching the job", exception)
    }
}
