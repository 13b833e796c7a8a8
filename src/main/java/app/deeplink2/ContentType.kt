package app.deeplink2

enum class ContentType(val value: String) {
    NEWS("story"),
    VIDEO_YOUTUBE("youtubevideo"),
    VIDEO_DIVA("divavideo"),
    MATCH_EVENT("matchevent"),
    ALBUM("album"),
    PROFILE("profile"),
    HOME("home"),
    SEARCH("search"),
    HOME_CALENDAR("home_calendar"),
    HOME_NEWS("news"),
    HOME_VIDEOS("videos");

    fun toStadiumAppDeeplinkUrl() = "stadium://$value"
    fun toClubAppDeeplinkUrl() = "clubapp://$value"

    fun slugToStadiumAppDeeplinkUrl(slug: String) = "stadium://$value/$slug"
    fun slugToClubAppDeeplinkUrl(slug: String) = "clubapp://$value/$slug"

}
