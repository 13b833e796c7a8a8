/*
 * Screen state carrying a player title and an optional source player.
 */
package app.search.state

import app.competitions.Player

class PlayerTitleState(val playerTitle: String, val playerSource: Player?) : ScreenType(null)
