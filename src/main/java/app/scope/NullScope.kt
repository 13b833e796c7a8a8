/*
 * Every instance compares equal to the others, hashes to 0 and prints Scope['null'].
 */
package app.scope

class NullScope {
	constructor()

	override fun toString(): String = "Scope['null']"

	override fun hashCode(): Int = 0

	override fun equals(other: Any?): Boolean = this === other || other is NullScope
}
