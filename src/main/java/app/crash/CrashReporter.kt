/*
 * Acts only when enabled is true. It adds the failing source to a weak-keyed set that isTracked
 * checks. If SdkStatus allows reporting, it also analyzes the throwable and saves it as a
 * CrashShield crash report.
 */
package app.crash

import B3.BindingAdapters
import E3.SdkStatus
import V3.CrashReport
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportFailure(source: Any, failure: Throwable?) {
        if (!enabled) return
        trackedObjects += source
        if (SdkStatus.isReportingEnabled()) {
            BindingAdapters.analyzeThrowable(failure)
            CrashReport.Builder.build(failure, CrashReport.CrashReportType.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(source: Any): Boolean = trackedObjects.contains(source)
}
