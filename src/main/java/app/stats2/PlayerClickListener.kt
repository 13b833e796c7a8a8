package app.stats2

import app.teams.models.PlayerInfo

/**
 * A squad member's row or page header was clicked: the player (his videos), his shop page or his
 * social (Instagram) page.
 */
interface PlayerClickListener {
    // Each pair names one click twice (the squad's names and the stats layer's): a listener overrides one of each pair
    fun onPlayer(player: PlayerInfo): Unit = onPlayerClick(player)

    fun onShop(url: String): Unit = onLinkClick(url)

    fun onInstagram(url: String): Unit = onUrlClick(url)

    fun onPlayerClick(playerInfo: PlayerInfo): Unit = onPlayer(playerInfo)

    fun onLinkClick(link: String): Unit = onShop(link)

    fun onUrlClick(link: String): Unit = onInstagram(link)

    fun onSocial(url: String) = onInstagram(url)
}
