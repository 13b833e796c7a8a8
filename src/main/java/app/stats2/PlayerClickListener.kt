package app.stats2

import app.teams.models.PlayerInfo

/**
 * A squad member's row or page header was clicked: the player (his videos), his shop page or his
 * social (Instagram) page.
 */
interface PlayerClickListener {
    fun onPlayer(player: PlayerInfo)

    fun onShop(url: String)

    fun onInstagram(url: String)

    fun onSocial(url: String) = onInstagram(url)
}
