/*
 * Looks for an ANR (not-responding) entry belonging to this app in the ActivityManager's list of
 * processes in an error state. When it finds one, it snapshots the main thread's stack as a JSON
 * array of frame strings and saves it as a crash report. lastStack holds the last saved JSON, so
 * an identical stack is not stored twice in a row. The whole pass returns early when
 * CrashReporter.isTracked reports this class, and any failure goes to CrashReporter.reportFailure.
 */
package app.diagnostics

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.crash.CrashReporter
import app.report.CrashReport
import app.storage.CrashStorage
import org.json.JSONArray
import java.util.concurrent.Executors

object AnrStackTraceReporter {
    private val appUid = Process.myUid()
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var lastStack = ""
    private val guard = ReportGuard()

    @JvmStatic
    fun reportAnrErrors(am: ActivityManager) {
        if (CrashReporter.isTracked(AnrStackTraceReporter::class.java)) return
        try {
            val errorProcesses = am.processesInErrorState ?: return
            for (process in errorProcesses) {
                // The uid check leaves out error entries that belong to other processes.
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == appUid) {
                    val mainThread = Looper.getMainLooper().thread
                    val stackTrace = mainThread.stackTrace
                    val stackTraceJson = JSONArray().apply {
                        for (element in stackTrace) {
                            put(element.toString())
                        }
                    }.toString()
                    if (stackTraceJson != lastStack && CrashStorage.isRelevantThread(mainThread)) {
                        lastStack = stackTraceJson
                        CrashReport.CrashReportFactory
                                .create(process.shortMsg, stackTraceJson)
                                .save()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashReporter.reportFailure(AnrStackTraceReporter::class.java, t)
        }
    }
}
