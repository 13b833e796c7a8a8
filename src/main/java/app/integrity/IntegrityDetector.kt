/*
 * Asks an on-device model whether a text sample signals an integrity issue, answering false on any
 * failure. Calls stop early when the crash reporter flags this object, and every caught exception
 * goes to the reporter before false is returned.
 */
package app.integrity

import app.crash.CrashReporter
import app.ml.MtmlDecoder

object IntegrityDetector {
  @JvmField var isIntegrityEnabled = false
  @JvmField var isIntegrityInitialized = false

  fun hasIntegrityIssue(sample: String): Boolean {
    if (CrashReporter.isObjectCrashing(this)) return false
    val crashing = try {
      CrashReporter.isObjectCrashing(this)
    } catch (throwable: Throwable) {
      CrashReporter.handleThrowable(this, throwable)
      return false
    }
    var result: String? = null
    if (!crashing) {
      try {
        // Feeds the model one sample with a zero-filled 30-float vector; a null result or null
        // first entry becomes none.
        result = MtmlDecoder.predict(
            MtmlDecoder.Task.MTML_INTEGRITY_DETECT,
            arrayOf(FloatArray(30) { 0f }),
            arrayOf(sample),
        )?.get(0) ?: "none"
      } catch (throwable: Throwable) {
        try {
          CrashReporter.handleThrowable(this, throwable)
          return false
        } catch (throwable2: Throwable) {
          CrashReporter.handleThrowable(this, throwable2)
          return false
        }
      }
    }
    return try {
      "none" != result
    } catch (throwable: Throwable) {
      CrashReporter.handleThrowable(this, throwable)
      false
    }
  }
}
