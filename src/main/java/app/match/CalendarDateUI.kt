/*
 * A display model that carries only a month label as text.
 */
package app.match

data class CalendarDateUI(val month: String)
