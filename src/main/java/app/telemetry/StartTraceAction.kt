package app.telemetry


import com.google.firebase.perf.metrics.Trace

import io.reactivex.disposables.Disposable

class StartTraceAction(private val trace: Trace) : Function1<Disposable, Unit> {

  /**
   * The trace starts on every Disposable, and the Disposable itself is ignored.
   */
  override fun invoke(p1: Disposable) {
    trace.start()
  }
}
