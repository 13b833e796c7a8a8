package app.di10

import app.mapper.AnalyticsTracker

/**
 * Takes nothing from scope; each call returns a new AnalyticsTracker.
 */
val DefaultStoreFactory = { _: Ug.b_2, _: Rg.a_2 ->
    AnalyticsTracker()
}
