package app.navigation3

/**
 * Where a click happened; value is the suffix of the tracked item_id, as in "latest-news_home".
 */
sealed class ClickSource(val value: String) {
    class PlayerSource : ClickSource("player")
    class TabClick : ClickSource("team")
    class Live : ClickSource("live-match-center")
    class Default : ClickSource("match-center")
    class LiveMatchCta : ClickSource("live-match")
    class MatchCta : ClickSource("match")
    class Section(value: String) : ClickSource(value)
    class Screen(value: String) : ClickSource(value)
    class ScreenEvent(value: String) : ClickSource(value)
}
