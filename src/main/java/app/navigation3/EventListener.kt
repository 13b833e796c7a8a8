/*
 * Receives app events such as a purchase or a rating.
 */
package app.navigation3

interface EventListener {
    fun track(event: AnalyticsEvent)
}
