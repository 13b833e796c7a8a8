/*
 * Route subtypes whose getRoute returns their own routePath copy and cannot be overridden further.
 * Most nested types pass the path unchanged, while StadiumNewsArticleRoute builds its path from a
 * slug.
 */
package app.navigation3

open class NamedRoute(routePath: String) : Route(routePath) {
    @JvmField
    val routePath = routePath

    final override fun getRoute(): String = routePath

    /**
     * A slug "abc" gives "stadium/news/article/abc".
     */
    class StadiumNewsArticleRoute(slug: String) : NamedRoute("stadium/news/article/$slug")

    class Geolocalization(path: String) : NamedRoute(path)

    class Login(path: String) : NamedRoute(path)

    class Notifications(path: String) : NamedRoute(path)

    class Screen(path: String) : NamedRoute(path)

    class StadiumJtvVideo(path: String) : NamedRoute(path)

    class StadiumPlayerPage(path: String) : NamedRoute(path)

    class StadiumTeamPage(path: String) : NamedRoute(path)

    class Step(path: String) : NamedRoute(path)
}
