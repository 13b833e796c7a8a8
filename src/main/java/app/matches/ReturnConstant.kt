package app.matches

import app.home4.HomeCalendarContent

/**
 * Ignores its Unit argument and always returns the same stored value.
 */
class ReturnConstant(private val value: of.m_2<HomeCalendarContent>) : (Unit) -> Any? {
    override fun invoke(it: Unit): of.m_2<HomeCalendarContent> {
        return value
    }
}
