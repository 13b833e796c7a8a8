/*
 * Discards the Unit emitted after the competition logos are published.
 */
package app.distribution.photos

object IgnoreUnitHandler : Function1<Unit, Unit> {

    override fun invoke(it: Unit) = Unit
  }
