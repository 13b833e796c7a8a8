package menuaction

/** What a menu entry does on the main screen (MainFragment.performMenuAction). */
sealed class MenuAction
