/*
 * Holds a named boolean flag; equality compares both fields.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
