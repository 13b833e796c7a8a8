/*
 * Pairs an id string with an active flag as an immutable holder.
 */
package app.auth2

class IdentifiedFlag(val id: String, val active: Boolean)
