package menutype

/**
 * A menu entry's kind; key is the entry's tag in the menu config.
 */
enum class ClickedItem(val key: String) {
    HOME("home"),
    HOME_CALENDAR("matches"),
    HOME_NEWS("news"),
    HOME_VIDEOS("videos"),
    SEARCH("search"),
    DISPLAY_SPACE("display-space"),
    SEASON_TICKETS("season-tickets"),
    SINGLE_MATCH("single-match"),
    HOSPITALITY("hospitality"),
    PARKING("parking"),
    MUSEUM_TOUR("museum-tour"),
    TRAVEL("travel"),
    OFFICIAL_FAN_CLUB("official-fan-club"),
    MEMBERSHIP("membership"),
    ABOUT_US("about-us"),
    ACADEMY("academy"),
    SUSTAINABILITY("sustainability"),
    PLACES("places"),
    BIANCONERI("bianconeri"),
    SHOP("shop"),
}
