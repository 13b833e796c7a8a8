package app.di10

import session.SessionStore

/**
 * Reads nothing from the container and returns a fresh SessionStore on every call.
 */
object EmptyServiceFactory : (Ug.b_2, Rg.a_2) -> SessionStore {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): SessionStore {
        return SessionStore()
    }
}
