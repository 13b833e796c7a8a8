package menutype

/**
 * A menu entry's kind; key is the entry's tag in the menu config (a vocabulary key).
 */
enum class ClickedItem(val key: String) {
    HOME("jcom_home"),
    HOME_CALENDAR("jcom_menuMatches"),
    HOME_NEWS("jcom_menuNews"),
    HOME_VIDEOS("jcom_jtv"),
    SEARCH("jcom_search"),
    DISPLAY_SPACE("jcom_displaySpace"),
    SEASON_TICKETS("jcom_seasonTickets"),
    SINGLE_MATCH("jcom_singleMatch"),
    HOSPITALITY("jcom_hospitality"),
    PARKING("jcom_parking"),
    MUSEUM_TOUR("jcom_museumAndTour"),
    TRAVEL("jcom_travel"),
    OFFICIAL_FAN_CLUB("jcom_officialFanClub"),
    MEMBERSHIP("jcom_membership"),
    ABOUT_US("jcom_aboutUs"),
    ACADEMY("jcom_academy"),
    SUSTAINABILITY("jcom_sustainability"),
    PLACES("jcom_places"),
    BIANCONERI("jcom_bianconeri"),
    SHOP("jcom_shop"),
}
