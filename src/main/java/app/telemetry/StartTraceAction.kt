package app.telemetry


import com.google.firebase.perf.metrics.Trace

import io.reactivex.disposables.Disposable as Banner

class StartTraceAction(private val trace: Trace) : Function1<Banner, Unit> {

  /**
   * The trace starts on every Banner, and the Banner itself is ignored.
   */
  override fun invoke(p1: Banner) {
    trace.start()
  }
}
