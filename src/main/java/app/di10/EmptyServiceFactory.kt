package app.di10

/**
 * Reads nothing from the container and returns a fresh SessionStore on every call.
 */
object EmptyServiceFactory : (Ug.b_2, Rg.a_2) -> Any {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): Any {
        return SessionStore()
    }
}
