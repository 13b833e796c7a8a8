package app.deeplink

/** What a search result or album row asks the screen to open outside the list (OpenClubApp: the club's other app). */
abstract class DeeplinkItem
