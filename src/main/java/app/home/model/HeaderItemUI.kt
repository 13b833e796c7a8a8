package app.home.model

/** The item of a home list's header cell: a news, album or video entry with its scroll label. */
abstract class HeaderItemUI
