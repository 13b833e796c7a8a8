/*
 * Records uncaught exceptions that touch app code as saved crash reports, and later uploads a
 * batch of the stored ones. The handler wraps an earlier default handler and always forwards to it
 * after recording, so the usual crash behaviour still follows. sendCrashReports reads saved files,
 * drops invalid ones and sorts the rest. It uploads at most five and hands those same five to the
 * callback that deletes them on success.
 */
package crashreport

import com.renrovo.diva.media3.exoplayer.trackselection.v_2
import app.listeners.Digests
import org.json.JSONArray
import reports.CrashFileFilter
import reports.CrashReport
import storage.CrashStorage
import utility.Restrictions
import kotlin.math.min

class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Walk the cause chain; the crash is recorded once any frame passes isAppFrame
        var throwable: Throwable? = e
        var lastThrowable: Throwable? = null
        // The lastThrowable check ends the loop when a throwable is its own cause, which would
        // otherwise repeat forever.
        causes@ while (throwable != null && throwable != lastThrowable) {
            for (frame in throwable.stackTrace) {
                if (CrashStorage.isAppFrame(frame)) {
                    // The top-level exception e is reported and saved, not the cause whose frame
                    // matched.
                    Digests.reportException(e)
                    CrashReport.CrashReportFactory.create(e, CrashReport.CrashReportType.CrashReport).save()
                    break@causes
                }
            }
            lastThrowable = throwable
            throwable = throwable.cause
        }
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private const val maxItemsToSend = 5
        var instance: CrashReportHandler? = null

        fun sendCrashReports() {
            val isRoboRun = Restrictions.isDisabled()
            if (isRoboRun) return
            val crashReports = CrashStorage.crashDir()?.listFiles(CrashFileFilter()) ?: emptyArray()
            val sortedReports = crashReports
                .map(CrashReport.CrashReportFactory::fromFile)
                .filter(CrashReport::isValid)
                .sortedWith(v_2(1))
            val crashesJSON = JSONArray()
            (0 until min(sortedReports.size, maxItemsToSend)).forEach {
                crashesJSON.put(sortedReports[it])
            }
            CrashStorage.upload("crash_reports", crashesJSON, CrashReportUploadCallback(sortedReports.take(maxItemsToSend)))
        }
    }
}
