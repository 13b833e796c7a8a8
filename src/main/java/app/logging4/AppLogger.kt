/*
 * Sends log messages to Android's Log under one fixed tag and passes the same text to each
 * registered listener at the matching level. Each message is prefixed with the simple class name,
 * method name and line number of the code that called the public logging method, read from the
 * current thread's stack. Null input is replaced by a placeholder string.
 */
package app.logging4

import android.util.Log

object AppLogger {
    private const val TAG = "DIVA"
    private const val LEVEL_ERROR: String = "ERROR"
    private const val LEVEL_INFO: String = "INFO"
    private val listeners: MutableList<LogListener> = ArrayList()

    @JvmStatic
    fun logDebug(consoleMessage: Any?) {
        val message = consoleMessage?.toString() ?: "(null)"
        // The caller tag is built again for each listener, so the stack is read once for Log and
        // once more per listener.
        Log.d(TAG, getCallerTag() + message)
        for (listener in listeners) {
            listener.debug(getCallerTag() + message)
        }
    }

    @JvmStatic
    fun logDebug(message: String) {
        // A null argument can't reach this String overload, so only the empty string gets the
        // placeholder.
        val logMessage = if (message.isEmpty()) {
            "(null)"
        } else {
            message
        }
        Log.d(TAG, getCallerTag() + logMessage)
        for (listener in listeners) {
            listener.debug(getCallerTag() + logMessage)
        }
    }

    @JvmStatic
    fun logError(errorMessage: String?) {
        val message = if (errorMessage.isNullOrEmpty()) {
            "(null or empty)"
        } else {
            errorMessage
        }
        Log.e(TAG, getCallerTag() + message)
        for (listener in listeners) {
            listener.error(getCallerTag() + message)
        }
    }

    @JvmStatic
    fun logError(e: Throwable?) {
        // Throwable.toString gives the class name and message, not the stack trace.
        val message = e?.toString() ?: "(null)"
        Log.e(TAG, getCallerTag() + message)
        for (listener in listeners) {
            listener.error(getCallerTag() + message)
        }
    }

    @JvmStatic
    fun logInfo(consoleMessage: Any?) {
        val message = consoleMessage?.toString() ?: "(null)"
        Log.i(TAG, getCallerTag() + message)
        for (listener in listeners) {
            listener.info(getCallerTag() + message)
        }
    }

    @JvmStatic
    fun logInfo(message: String) {
        val logMessage = if (message.isEmpty()) {
            "(null)"
        } else {
            message
        }
        Log.i(TAG, getCallerTag() + logMessage)
        for (listener in listeners) {
            listener.info(getCallerTag() + logMessage)
        }
    }

    // Simple class name, method name and line number of the stack frame four levels up
    private fun getCallerTag(): String {
        // Index 4 assumes getCallerTag is called directly from a public log method; an extra
        // wrapper frame in between would tag the wrong caller.
        val className = Thread.currentThread().stackTrace[4].className
        return className.substring(className.lastIndexOf(".") + 1) + "." + Thread.currentThread().stackTrace[4].methodName + ":" + Thread.currentThread().stackTrace[4].lineNumber + " "
    }

    @JvmStatic
    fun logVerbose(consoleMessage: Any?) {
        val message = consoleMessage?.toString() ?: "(null)"
        Log.v(TAG, getCallerTag() + message)
        for (listener in listeners) {
            listener.verbose(getCallerTag() + message)
        }
    }

    @JvmStatic
    fun logVerbose(message: String) {
        val logMessage = if (message.isEmpty()) {
            "(null)"
        } else {
            message
        }
        Log.v(TAG, getCallerTag() + logMessage)
        for (listener in listeners) {
            listener.verbose(getCallerTag() + logMessage)
        }
    }

    /**
     * There is no duplicate check, so a listener added twice receives each message twice.
     */
    fun addListener(listener: LogListener) {
        listeners.add(listener)
    }
}
