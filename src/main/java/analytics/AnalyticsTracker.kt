/*
 * Reports user actions and screen views to Firebase Analytics behind the AccountService interface.
 * Click and notification methods build a parameter bundle and hand it to trackEvent, which logs it
 * under a fixed event name. The free-text part of the bundle is usually run through slugify, and
 * the click source value is often appended to it. Navigation clicks become a Route, and
 * trackScreen slugifies the route string and sets it as the current screen. trackCustomEvent is
 * the one path that goes to the Tag Manager data layer instead of Firebase.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.navigation3.AccountService
import app.navigation3.AnalyticsEvent2
import app.navigation3.ClickSource
import app.navigation3.Route
import app.navigation3.SearchType
import menutype.ClickedItem
import com.google.android.gms.tagmanager.TagManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.Normalizer
import java.util.LinkedHashMap
import java.util.Locale

class AnalyticsTracker(application: Application) : AccountService {
    /**
     * Both SDK instances are fetched once from the application and shared by every tracking call.
     */
    val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    val tagManager = TagManager.getInstance(application)

    companion object {
        // Turns a title into an id. NFD splits each accented letter into a base letter plus a
        // combining mark, and the regex drops the marks. Each space becomes a hyphen, the text is
        // lowercased with the device locale, and the result is cut to 100 characters; for example
        // "Città Nuova" gives "citta-nuova". Null input gives null.
        @JvmStatic
        fun slugify(input: String?): String? = input?.let { Normalizer.normalize(it, Normalizer.Form.NFD) }
            ?.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            ?.replace(" ", "-")
            ?.lowercase(Locale.getDefault())
            ?.take(100)
    }

    /**
     * Instagram, JTV and shop clicks all go through trackCta, so they are logged as main-cta
     * select_content events with the player name inside the slugified item_id.
     */
    override fun trackInstagramClick(source: ClickSource.PlayerSource, playerName: String){
        trackCta(source, "go-to-Instagram-$playerName")
    }

    override fun trackJtvWatchClick(
        source: ClickSource.PlayerSource,
        playerName: String
    ){
        trackCta(source, "watch-on-jtv-$playerName")
    }


    override fun trackTabClick(source: ClickSource, sectionTitle: String?) {
        // A null section title is concatenated as the text "null", so the id becomes "null_" plus
        // the source value.
        val find = slugify(sectionTitle)+ "_${source.value}"
        val params = bundleOf(
            "content_type" to "tabs",
            "item_id" to find
        )
        trackEvent(params, "select_content")
    }


    override fun trackShopClick(source: ClickSource.PlayerSource, playerName: String){
        val find = "go-to-shop-$playerName"
        trackCta(source, find)
    }

    override fun trackNotification(notificationName: String){
        val find = slugify(notificationName)
        val params = bundleOf(
            "notifications" to find
        )
        trackEvent(params, "set_notifications")
    }

    override fun trackCta(source: ClickSource, sectionTitle: String?){
        // Example: title "Buy Now" with a source whose value is "home" gives item_id
        // "buy-now_home".
        val find = slugify(sectionTitle) + "_${source.value}"
        val params = bundleOf(
            "content_type" to "main-cta",
            "item_id" to find
        )
        trackEvent(params, "select_content")
    }

    override fun trackLoginScreen() {
        trackEvent(null, "login_screen")
    }

    override fun trackShare(sectionTitle: String?) {
        // Unlike the other bundles, item_id here is the raw title and is not slugified.
        val params = bundleOf(
            "content_type" to "social",
            "item_id" to sectionTitle
        )
        trackEvent(params, "share")
    }

    override fun trackCustomEvent(name: String, eventDetail: LinkedHashMap<String, Any>?) {
        // Goes to the Tag Manager data layer, so these events never pass through trackEvent or
        // Firebase.
        tagManager.dataLayer.pushEvent(name, eventDetail)
    }

    override fun trackSearch(searchType: SearchType, searchTerm: String) {
        // Empty or whitespace-only terms are dropped without logging.
        if(searchTerm.isNotEmpty() && searchTerm.isNotBlank()){
            val params = bundleOf(
                "search_type" to searchType.type,
                "search_term" to searchTerm
            )
            trackEvent(params, "searches")
        }
    }

    override fun trackPopup(popupName: String, popupActionType: AnalyticsEvent2) {
        val find = slugify(popupName)
        val params = bundleOf(
            "popupName" to find,
            "popupAction" to popupActionType.type
        )
        trackEvent(params, "popup")
    }

    override fun trackNewsClick(context: FragmentActivity?, articleTitle: String?, vidEd: Boolean){
        // vidEd selects the article route for the item itself, otherwise a "seemore-" route under
        // news. The path is slugified later, so title "Match Report" is reported as
        // "news/match-report".
        if(vidEd){
            trackScreen(context, Route.ARTICLE("news/$articleTitle"))
        }else{
            trackScreen(context, Route.COMPETITION("news/seemore-$articleTitle"))
        }
    }

    override fun trackJtvClick(context: FragmentActivity?, videoTitle: String?, vidEd: Boolean){
        // Same split as trackNewsClick under the jtv prefix, using the video gallery and show-more
        // routes.
        if(vidEd){
            trackScreen(context, Route.VIDEOGALLERY("jtv/$videoTitle"))
        }else{
            trackScreen(context, Route.SHOW_MORE("jtv/seemore-$videoTitle"))
        }
    }

    override fun trackMenuClick(context: FragmentActivity?, clicked: String){
         // Menu keys map to fixed route strings; slugify later turns their spaces into hyphens, so
         // "tickets/season ticket" is reported as "tickets/season-ticket".
         val find = when (clicked) {
            ClickedItem.SEASON_TICKETS.key -> {
                Route.BUYTICKET_SEASONTICKETS("tickets/season ticket")
            }
            ClickedItem.SINGLE_MATCH.key -> {
                Route.TICKETING("tickets/single match")
            }
            ClickedItem.HOSPITALITY.key -> {
                Route.HOSPITALITY("tickets/vip-hospitality")
            }
            ClickedItem.PARKING.key -> {
                Route.PARKING("tickets/parking")
            }
            ClickedItem.MUSEUM_TOUR.key -> {
                Route.MUSEUM_TOUR("tickets/museum-tour")
            }
            ClickedItem.TRAVEL.key -> {
                Route.TRAVEL("tickets/travel")
            }
            ClickedItem.OFFICIAL_FAN_CLUB.key -> {
                Route.OFC("bianconeri/official-fan-club")
            }
            ClickedItem.MEMBERSHIP.key -> {
                Route.MEMBERSHIP("bianconeri/membership")
            }
            ClickedItem.ABOUT_US.key -> {
                Route.ABOUT_US("about-club")
            }
            ClickedItem.ACADEMY.key -> {
                Route.ACADEMY("academy")
            }
            ClickedItem.SUSTAINABILITY.key -> {
                Route.SUSTAINABILITY("sustainability")
            }
            ClickedItem.PLACES.key -> {
                Route.PLACES("places")
            }
            ClickedItem.BIANCONERI.key -> {
                Route.BIANCONERI("bianconeri")
            }
            ClickedItem.SHOP.key -> {
                Route.SHOP("shop")
            }
            else -> return
        }
        // Only reached for a known key; any other key returns from the when without tracking
        // anything.
        trackScreen(context, find)
    }

    override fun trackScreen(context: Activity?, screen: Route) {
        val find = slugify(screen.route)
        // Expects a non-null activity: the !! throws NullPointerException when context is null.
        firebaseAnalytics.setCurrentScreen(context!!, find, null)
    }

    fun trackEvent(params: Bundle?, event: String?) {
        // event must be non-null for the same reason; a null params bundle logs the event with no
        // parameters.
        firebaseAnalytics.logEvent(event!!, params)
    }
}
