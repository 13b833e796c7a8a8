/*
 * Stops the trace, marked isSuccess true, once a Pair2 arrives with loading false.
 */
package app.telemetry


import com.google.firebase.perf.metrics.Trace

import He.Pair2

class StopTraceOnSuccess(private val trace: Trace) : Function1<Pair2<*>, Unit> {
  override fun invoke(p1: Pair2<*>) {
    if (!p1.loading) {
      trace.putAttribute("isSuccess", "true")
      trace.stop()
    }
  }
}
