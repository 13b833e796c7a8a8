package app.navigation3

/**
 * route is exposed directly; getRoute returns the same string unless a subclass overrides it.
 */
open class Route(
    @JvmField val route: String,
) {
    open fun getRoute(): String = route

    /**
     * Slot routes take the full path verbatim, with no prefix added.
     */
    class RouteSlotA(path: String) : Route(path)

    class RouteSlotB(path: String) : Route(path)

    class RouteSlotC(path: String) : Route(path)

    class RouteSlotD(path: String) : Route(path)

    class RouteSlotE(path: String) : Route(path)

    class RouteSlotF(path: String) : Route(path)

    class RouteSlotG(path: String) : Route(path)

    class RouteSlotH(path: String) : Route(path)

    class RouteSlotI(path: String) : Route(path)

    class RouteSlotJ(path: String) : Route(path)

    class RouteSlotK(path: String) : Route(path)

    class RouteSlotL(path: String) : Route(path)

    class RouteSlotM(path: String) : Route(path)

    class RouteSlotN(path: String) : Route(path)

    enum class MatchFeed(val value: String) {
        LIVE_MATCHES("livematches"),
        MATCHES("matches"),
    }

    class RouteSlotP(path: String) : Route(path)

    /**
     * The slug is inserted without encoding, so "abc" gives "news/article/abc" and a slash in it
     * adds segments.
     */
    class NewsArticleRoute(slug: String) : Route("news/article/$slug")

    class RouteSlotR(path: String) : Route(path)

    class NotificationsRoute : Route("notifications")

    class RouteSlotT(path: String) : Route(path)

    class RouteSlotU(path: String) : Route(path)

    class RouteSlotV(path: String) : Route(path)

    class RouteSlotW(path: String) : Route(path)

    class RouteSlotX(path: String) : Route(path)

    class RouteSlotY(path: String) : Route(path)

    class RouteSlotZ(path: String) : Route(path)

    class RouteSlotCapA(path: String) : Route(path)

    class RouteSlotCapB(path: String) : Route(path)

    /**
     * For teamId "t1" the route is "standings/t1".
     */
    class StandingsRoute(teamId: String) : Route("standings/$teamId")

    class RouteSlotCapD(path: String) : Route(path)

    class RouteSlotCapE(path: String) : Route(path)

    class RouteSlotCapF(path: String) : Route(path)

    class RouteSlotCapG(path: String) : Route(path)

    class RouteSlotCapH(path: String) : Route(path)

    class RouteSlotCapI(path: String) : Route(path)

    class RouteSlotCapJ(path: String) : Route(path)

    class RouteSlotCapK(path: String) : Route(path)

    class RouteSlotCapL(path: String) : Route(path)

    class RouteSlotCapM(path: String) : Route(path)
}
