/*
 * One shared lambda that does nothing, reachable only through its instance.
 */
package app.sections.state

class NoOpUnitSupplier private constructor() : () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = NoOpUnitSupplier()
    }
}
