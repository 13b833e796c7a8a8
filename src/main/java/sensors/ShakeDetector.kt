/*
 * Turns accelerometer readings into shake events by measuring total acceleration in g and calling
 * the listener once it passes a fixed threshold. Both callbacks return early while
 * CrashReporter.isCrashing holds, and they pass any thrown error to CrashReporter.reportFailure.
 */
package sensors

import shake.ShakeHandler
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.crash.CrashReporter

class ShakeDetector : SensorEventListener {
  var listener: ShakeListener? = null

  override fun onSensorChanged(event: SensorEvent) {
    if (CrashReporter.isCrashing(this)) return
    try {
      // Events are ignored while no listener is set.
      val currentListener = listener ?: return
      val eXYZ = event.values
      // Acceleration per axis in multiples of standard gravity
      val x = (eXYZ[0] / 9.80665f).toDouble()
      val y = (eXYZ[1] / 9.80665f).toDouble()
      val z = (eXYZ[2] / 9.80665f).toDouble()
      val gForce = Math.sqrt(x * x + y * y + z * z)
      // A still phone reads about 1 g. Readings of 19.6, 9.8 and 9.8 give 2, 1 and 1 g, and
      // sqrt(6) ≈ 2.45 passes. Every event over the threshold calls onShake. A listener that is
      // not a ShakeHandler throws ClassCastException, which the catch reports.
      if (gForce > 2.3) {
        (currentListener as ShakeHandler).onShake()
      }
    } catch (th: Throwable) {
      CrashReporter.reportFailure(this, th)
    }
  }

  override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    if (CrashReporter.isCrashing(this)) return
    try {
    } catch (th: Throwable) {
      CrashReporter.reportFailure(this, th)
    }
  }

  interface ShakeListener

}
