/*
 * Wraps a no-argument block as a function object; each call runs the block once.
 */
package app.livedata

class ThunkLambda(
    private val block: () -> Unit
) : () -> Unit {
    override fun invoke() {
        block()
    }
}
