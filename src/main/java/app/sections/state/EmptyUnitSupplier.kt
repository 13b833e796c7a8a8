/*
 * One shared lambda that does nothing, reachable only through its instance.
 */
package app.sections.state

class EmptyUnitSupplier private constructor() : () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = EmptyUnitSupplier()
    }
}
