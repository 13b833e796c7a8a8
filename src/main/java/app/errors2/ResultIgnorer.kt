/*
 * A no-op callback that accepts a LiveEvent and discards it.
 */
package app.errors2

import app.liveevent.LiveEvent

object ResultIgnorer : (LiveEvent) -> Unit {
    override fun invoke(p1: LiveEvent) {}
}
