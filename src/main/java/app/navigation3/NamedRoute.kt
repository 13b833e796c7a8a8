package app.navigation3

open class NamedRoute(routePath: String) : Route(routePath) {
    /**
     * Holds the same string as route.
     */
    @JvmField
    val routePath = routePath

    /**
     * Final, so subclasses cannot change it; it always matches route.
     */
    final override fun getRoute(): String = routePath

    /**
     * For slug "x" the route is "stadium/news/article/x", with the slug not encoded.
     */
    class StadiumNewsArticleRoute(slug: String) : NamedRoute("stadium/news/article/$slug")

    class StadiumRouteSlotB(path: String) : NamedRoute(path)

    class StadiumRouteSlotC3(path: String) : NamedRoute(path)

    class StadiumRouteSlotD(path: String) : NamedRoute(path)

    class StadiumRouteSlotE(path: String) : NamedRoute(path)

    class StadiumRouteSlotF(path: String) : NamedRoute(path)

    class StadiumRouteSlotG(path: String) : NamedRoute(path)

    class StadiumRouteSlotH(path: String) : NamedRoute(path)

    class StadiumRouteSlotI(path: String) : NamedRoute(path)
}
