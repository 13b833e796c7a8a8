/*
 * Groups win, draw and lose stats with the competitor and the first match date.
 */
package match.stats

data class MatchPreviewStatUI(val win:StatUI, val draw:StatUI, val lose:StatUI,val competitorName:String, val firstMatchDate: Long)
