/*
 * Marks the trace with isSuccess false and stops it on error.
 */
package app.telemetry


import com.google.firebase.perf.metrics.Trace

class StopTraceOnError(private val trace: Trace) : Function1<Throwable, Unit> {

  override fun invoke(p1: Throwable) {
    trace.putAttribute("isSuccess", "false")
    trace.stop()
  }
}
