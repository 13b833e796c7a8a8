package app.search.state

import java.io.Serializable

/**
 * What a news, video or album list shows; it travels in the list screen's arguments under "screen_type". The favourites
 * list (TitleScreenType), a search (QueryState), a category (CategoryType) or a player's items (PlayerTitleState).
 */
sealed class ScreenType(val title: String?) : Serializable
