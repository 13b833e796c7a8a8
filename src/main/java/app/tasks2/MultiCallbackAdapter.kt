/*
 * Implements several unrelated callback interfaces on one object that holds a single target. Each
 * callback casts target to the type it needs, so only the callbacks that match the target's actual
 * type can run without a ClassCastException. The callbacks open a database transaction, complete a
 * billing query emitter, forward a network result, trigger a refresh, relay a DRM notification and
 * handle the outcome of enqueuing a crash report.
 */
package app.tasks2

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingResult
import com.renrovo.divamobilelib.services.PushEngine.PushCollection
import crashreports.CrashReport
import crashreports.ReportSender
import events.EventHandler
import functions.ResultListener
import logging.Logger
import media.ListenerGroup
import purchases.QueryClient
import app.sections.state.BindingRefreshContainer
import tasks.PendingTask
import tasks.TaskCompleteListener
import java.io.IOException

class MultiCallbackAdapter(val target: Any?):
    ResultListener,
    com.renrovo.diva.media3.exoplayer.l_2.a_2,
    ListenerGroup.BooleanListener,
    com.renrovo.divacorelib.utils.v_2.d_2,
    QueryClient.ResultCallback,
    TaskCompleteListener,
    EventHandler,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Checks access and syncs the tracker with the writable database before the transaction
     * begins. It returns null and leaves the transaction open.
     */
    override fun apply(o: Any?): Any? {
        val database = target as LocalDatabase
        database.assertAccess()
        val writableDatabase = database.openHelper.writableDatabase
        database.tracker.sync(writableDatabase)
        // With write-ahead logging a non-exclusive transaction is used, which lets readers
        // continue alongside it. Otherwise a plain transaction is started.
        if (writableDatabase.usesWriteAheadLogging()) writableDatabase.beginNonExclusiveTransaction() else writableDatabase.beginTransaction()
        return null
    }
    override fun onResult(a: BillingResult, skuDetailsList: List<Any>) {
        val emitter = target as io.reactivex.SingleEmitter<List<Any>>
        // Response code 0 is success in the billing library. Any other code still completes the
        // emitter, but with an empty list, so subscribers never get onError from this path.
        if (a.responseCode == 0) emitter.onSuccess(skuDetailsList) else emitter.onSuccess(
            emptyList<Any>()
        )
    }
    override fun d(e: IOException?, response: okhttp3.Response?, body: String?) {
        PushCollection.d(target as PushCollection?, e, response, body)
    }

    override fun onRefresh() {
        (target as BindingRefreshContainer).refreshListener.invoke()
    }

    /**
     * The callback is delivered to the listener argument, and target is passed along as its
     * parameter.
     */
    override fun invoke(listener: Any?) = (listener as R1.b_2).onDrmKeysRestored(target as R1.b_2.a_2?)

    /**
     * Returns true only when the task succeeded. A report file that cannot be deleted is only
     * logged, and the report still counts as enqueued.
     */
    override fun then(logResult: PendingTask): Any {
        target as ReportSender
        val enqueued: Boolean
        if (logResult.isSuccessful()) {
            val report = logResult.getResult() as CrashReport
            val logger = Logger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId())
            val reportFile = report.getReportFile()
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            enqueued = true
        } else {
            // The failure path logs through android.util.Log rather than Logger and passes along
            // the task's exception.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", logResult.getException())
            enqueued = false
        }
        return enqueued
    }
}
