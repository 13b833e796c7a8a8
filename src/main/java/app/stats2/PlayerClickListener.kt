package app.stats2

import app.teams.models.PlayerInfo

/**
 * A squad member's row or page header was clicked: the player (his videos), his shop page or his
 * social (Instagram) page.
 */
interface PlayerClickListener {
    // Each group names one click several times (the squad's, the stats layer's and the player page's names): a listener
    // overrides one of each group
    fun onPlayer(player: PlayerInfo): Unit = onPlayerClick(player)

    fun onShop(url: String): Unit = onLinkClick(url)

    fun onInstagram(url: String): Unit = onUrlClick(url)

    fun onPlayerClick(playerInfo: PlayerInfo): Unit = navigateToPlayer(playerInfo)

    fun onLinkClick(link: String): Unit = onLinkClicked(link)

    fun onUrlClick(link: String): Unit = onExternalLinkClicked(link)

    // The player page's names (PlayerDetailsViewModel)
    fun navigateToPlayer(clicked: PlayerInfo): Unit = onPlayer(clicked)

    fun onLinkClicked(link: String): Unit = onShop(link)

    fun onExternalLinkClicked(link: String): Unit = onInstagram(link)

    /** A squad row's stats (its page); the page's own listener leaves it. */
    fun onStatsClicked(url: String, optaId: String, teamId: String) = Unit

    fun onSocial(url: String) = onInstagram(url)
}
