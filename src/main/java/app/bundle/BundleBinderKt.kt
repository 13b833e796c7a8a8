/*
 * Forwards to Bundle's member putBinder, which Kotlin picks over this extension.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

fun Bundle.putBinder(key: String, value: IBinder?) {
  putBinder(key, value)
}
