package app.telemetry

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.exceptions.UndeliverableException

import java.io.IOException
import java.net.SocketException

class UndeliverableErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(p1: Throwable) {
    // Report the wrapped cause rather than the wrapper.
    val error = if (p1 is UndeliverableException) p1.cause!! else p1

    // A wrapper without a cause throws above. IO and interruption errors are only logged. NPE,
    // IllegalArgument and IllegalState errors also go to the thread's uncaught handler.
    when (error) {
      is IOException, is SocketException -> {
        FirebaseCrashlytics.getInstance().log("SocketException exception received: $error")
      }
      is InterruptedException -> {
        FirebaseCrashlytics.getInstance().log("InterruptedException exception received: $error")
      }
      is NullPointerException, is IllegalArgumentException -> {
        FirebaseCrashlytics.getInstance().log("NullPointerException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      is IllegalStateException -> {
        FirebaseCrashlytics.getInstance().log("IllegalStateException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      else -> {
        FirebaseCrashlytics.getInstance().log("Undeliverable exception received: $error")
      }
    }
  }

  companion object {
    @JvmField
    val instance = UndeliverableErrorHandler()
  }
}
