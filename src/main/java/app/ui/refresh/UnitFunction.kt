/*
 * Shared zero-argument function that does nothing, used as a default listener.
 */
package app.ui.refresh

import kotlin.jvm.internal.Lambda

object UnitFunction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
