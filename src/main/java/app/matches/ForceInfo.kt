/*
 * Optional ids that force the header's next and previous matches for one team.
 */
package app.matches

data class ForceInfo(val nextMatch: String?, val previousMatch: String?, val teamId: String?)
