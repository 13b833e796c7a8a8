package menutype

/**
 * A menu entry's kind; key is the entry's tag in the menu config.
 */
enum class ClickedItem(val key: String) {
    HOME("home"),
    HOME_CALENDAR("matches"),
    HOME_NEWS("news"),
    HOME_VIDEOS("videos"),
    // The teams entries stand at 4-9: NavigationTargetFactory opens the teams screen by these ordinals
    // (4 without a team, 5-9 with the entry's tag as the team); the stub menu names the first three
    TEAMS("teams"),
    TEAMS_MEN("teams/men"),
    TEAMS_WOMEN("teams/women"),
    TEAMS_UNDER_23("teams/under-23"),
    TEAMS_YOUTH("teams/youth"),
    TEAMS_WOMEN_YOUTH("teams/women-youth"),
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
