/*
 * Declares the tracking calls the screens make. Only trackEvent has a body: it turns a
 * category/action/label triple into trackCustomEvent, with the category as the event name and the
 * action and label in an ordered map. Implementers supply every other call.
 */
package app.navigation3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import java.util.LinkedHashMap

/**
 * The screens' analytics: screen views, clicks, searches, shares and popups.
 */
interface AccountService {
    /**
     * The player-page clicks take a PlayerSource, so their source value is always "player".
     */
    fun trackInstagramClick(source: ClickSource.PlayerSource, playerName: String)
    fun trackJtvWatchClick(source: ClickSource.PlayerSource, playerName: String)
    fun trackTabClick(source: ClickSource, sectionTitle: String?)
    fun trackShopClick(source: ClickSource.PlayerSource, playerName: String)
    fun trackNotification(notificationName: String)
    fun trackCta(source: ClickSource, sectionTitle: String?)
    fun trackLoginScreen()
    fun trackShare(sectionTitle: String?)
    /**
     * eventDetail may be null, though trackEvent always passes a two-entry map.
     */
    fun trackCustomEvent(name: String, eventDetail: LinkedHashMap<String, Any>?)

    /** A category/action/label event (the main screen's social links), sent as a custom event. */
    fun trackEvent(category: String, action: String, label: String) =
        trackCustomEvent(category, linkedMapOf("action" to action, "label" to label))
    fun trackSearch(searchType: SearchType, searchTerm: String)
    /**
     * The popup action carries its string, so AnalyticsEvent2.CTA_TAP gives "cta-tap".
     */
    fun trackPopup(popupName: String, popupActionType: AnalyticsEvent2)
    fun trackNewsClick(context: FragmentActivity?, articleTitle: String?, vidEd: Boolean)
    fun trackJtvClick(context: FragmentActivity?, videoTitle: String?, vidEd: Boolean)
    fun trackMenuClick(context: FragmentActivity?, clicked: String)
    fun trackScreen(context: Activity?, screen: Route)
}
