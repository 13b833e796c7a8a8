package app.search.state

/** The user's favourites list ("mynews"), shown under [title]. */
class TitleScreenType(title: String?) : ScreenType(title)
