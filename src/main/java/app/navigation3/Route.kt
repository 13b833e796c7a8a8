/*
 * Base navigation destination holding one path string that getRoute returns. Most nested classes
 * are typed wrappers that pass their path through unchanged. NewsArticleRoute and StandingsRoute
 * build their path from an id. NotificationsRoute always uses "notifications". MatchFeed only
 * supplies segment strings and is not itself a Route.
 */
package app.navigation3

open class Route(
    @JvmField val route: String,
) {
    /**
     * Open so subclasses can replace the result; NamedRoute overrides it as final with its own
     * field.
     */
    open fun getRoute(): String = route

    class ABOUT_US(path: String) : Route(path)

    class ACADEMY(path: String) : Route(path)

    class ARTICLE(path: String) : Route(path)

    class BIANCONERI(path: String) : Route(path)

    class BUYTICKET_SEASONTICKETS(path: String) : Route(path)

    class COMPETITION(path: String) : Route(path)

    class Comparison(path: String) : Route(path)

    class HOSPITALITY(path: String) : Route(path)

    class JtvVideo(path: String) : Route(path)

    class MEMBERSHIP(path: String) : Route(path)

    class MUSEUM_TOUR(path: String) : Route(path)

    class MatchList(path: String) : Route(path)

    class RouteSlotM(path: String) : Route(path)

    class RouteSlotN(path: String) : Route(path)

    /**
     * Each constant carries the literal path segment for a match feed, such as "livematches" used
     * in ScreenInfo paths.
     */
    enum class MatchFeed(val value: String) {
        LIVE_MATCHES("livematches"),
        MATCHES("matches"),
    }

    class OFC(path: String) : Route(path)

    /**
     * A slug "abc" gives "news/article/abc". The slug is inserted as is, so any slashes in it add
     * further segments.
     */
    class NewsArticleRoute(slug: String) : Route("news/article/$slug")

    class OnboardingStep(path: String) : Route(path)

    /**
     * Takes no argument; its path is fixed.
     */
    class NotificationsRoute : Route("notifications")

    class PARKING(path: String) : Route(path)

    class PLACES(path: String) : Route(path)

    class Path(path: String) : Route(path)

    class PlayerPage(path: String) : Route(path)

    class Results(path: String) : Route(path)

    class SHOP(path: String) : Route(path)

    class SHOW_MORE(path: String) : Route(path)

    class SUSTAINABILITY(path: String) : Route(path)

    class Screen(path: String) : Route(path)

    /** A screen view by its path (the live blog's "livematches/{team}/{match}"). */
    class ScreenInfo(path: String) : Route(path)

    /**
     * A teamId "7" gives "standings/7".
     */
    class StandingsRoute(teamId: String) : Route("standings/$teamId")

    class Section(path: String) : Route(path)

    class Slot(path: String) : Route(path)

    class TICKETING(path: String) : Route(path)

    class TRAVEL(path: String) : Route(path)

    class TeamPage(path: String) : Route(path)

    class VIDEOGALLERY(path: String) : Route(path)

    class Page(path: String) : Route(path)

    class RouteSlotCapK(path: String) : Route(path)

    class RouteSlotCapL(path: String) : Route(path)

    class RouteSlotCapM(path: String) : Route(path)
}
