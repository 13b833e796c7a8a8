/*
 * Turns overlay, commentary, contextual-overlay and menu actions into analytics dispatcher events.
 * Opening an overlay builds an AnalyticOverlayDataModel whose timeSpent holds the start time. It
 * keeps that model as the last overlay and sends an open event, and closeOverlay later turns the
 * start time into elapsed time and sends the matching close. Separate flags for overlay,
 * contextual overlay and menu let most open events fire only while closed and close events only
 * while open, so repeated calls send one event. Contextual overlays are only stored on open and
 * are sent later by trackContextualOpen and trackContextualClose.
 */
package com.renrovo.divamobilelib.services

import app.config6.AnalyticOverlayDataModel
import com.renrovo.divacorelib.domain.player.PlayerModeState
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divamobilelib.services.PushEngine.HARItemMode
import com.renrovo.divamobilelib.services.PushEngine.HARItemUtils
import com.renrovo.divamobilelib.services.PushEngine.OverlayTrackMenu
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.DeviceUtils

class AnalyticOverlayService(
    var analyticsDispatcher: AnalyticsDispatcher,
    var uiService: UIService,
    var activityService: ActivityService,
    var playerMode: PlayerModeState
) : DivaService() {

    var overlayTrackLast: AnalyticOverlayDataModel? = null
    /**
     * Set by a contextual openOverlay without sending anything; trackContextualOpen and
     * trackContextualClose send it.
     */
    var contextualOverlayTrackLast: AnalyticOverlayDataModel? = null

    var isContextualOpen: Boolean = false
    var isMenuOpen: Boolean = false
    /**
     * Shared by commentary and the other overlays: while either is open, neither kind sends
     * another open event.
     */
    var isOverlayOpen: Boolean = false

    // The stored value is never read: visibility is always derived from device type and orientation
    var menuCouldBeVisible: Boolean = false
        get() =
            DeviceUtils.isPhone(activityService.activity) && activityService.currentOrientation == ActivityService.DisplayOrientation.PORTRAIT ||
                    !DeviceUtils.isPhone(activityService.activity) && activityService.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE

    fun closeContextualOverlay() {
        trackContextualClose()
    }

    fun closeMenu() {
        if (!isMenuOpen) return
        analyticsDispatcher.trackMenuClose()
        isMenuOpen = false
    }

    fun closeOverlay() {
        // Only a stored entry with a type is closed. No entry, or one without a type such as the
        // video-data open builds, is replaced by an empty model and no close event is sent.
        overlayTrackLast?.takeIf { it.overlayType != null }?.let {
            // timeSpent holds the opening time until the overlay is closed, then the elapsed time
            it.timeSpent = System.currentTimeMillis().toInt() - it.timeSpent
            if (it.overlayType == MenuItemType.COMMENTARY_OVERLAY) {
                trackCommentaryClose(it.timeSpent)
            } else
                trackOverlayClose(it)
            overlayTrackLast = null
        }?:run{
            overlayTrackLast = AnalyticOverlayDataModel()
        }
    }

    fun openOverlay(videoData:VideoListClean?){
        if (videoData == null|| playerMode.isChromeless()) return
        val overlayDescription = AnalyticOverlayDataModel()
        overlayDescription.overlayId = videoData.id.ifEmpty { videoData.menu   }
        overlayDescription.overlayTemplate = "fullVideo"
        overlayDescription.overlayMode = "default"
        overlayDescription.timeSpent = System.currentTimeMillis().toInt()
        overlayTrackLast = overlayDescription
        // Sent straight to the dispatcher, so isOverlayOpen is neither checked nor set here.
        analyticsDispatcher.trackOverlayOpen(overlayDescription)
    }

    fun openOverlay(item: MenuItem, isContextual:Boolean = false){
        // Nothing is tracked in the embedded windowed size, in chromeless mode or in multiview.
        if (uiService.playerSize == PlayerMode.EMBEDDED_WINDOWED
            || playerMode.isChromeless()
            || uiService.playerSize.isMultiview()
        ) return
        val overlayDescription = AnalyticOverlayDataModel()
        overlayDescription.overlayType = item.type
        // Commentary keeps only its type and start time and goes through its own open event. No id
        // or template is set.
        if (item.type != MenuItemType.DATA_OVERLAY && item.type == MenuItemType.COMMENTARY_OVERLAY) {
            overlayDescription.timeSpent = System.currentTimeMillis().toInt()
            overlayTrackLast = overlayDescription
            trackCommentaryOpen()
            return
        }
        overlayDescription.overlayId = getOverlayId(item)
        if (item.type != MenuItemType.COMMENTARY_OVERLAY) {
            overlayDescription.overlayTemplate = if (isContextual) "mobileContextual" else "fullVideo"
            overlayDescription.overlayMode = if (isContextual) "contextual" else "default"
        }
        overlayDescription.timeSpent = System.currentTimeMillis().toInt()
        // A contextual description is only stored, to be sent later by trackContextualOpen; a full
        // one becomes the last overlay.
        if (!isContextual) {
            overlayTrackLast = overlayDescription
            trackOverlayOpen(overlayDescription)
        }
        else{
            contextualOverlayTrackLast = overlayDescription
        }
    }

    private fun getOverlayId(menuItem: MenuItem): String{
        // Data overlays use the track name parsed from the navigation link, falling back to the
        // title when parsing gives null; other items use their analytics tag, or the type's string
        // when the tag is blank.
        val overlayId = if (menuItem.type == MenuItemType.DATA_OVERLAY) {
            HARItemUtils.parseTrackName(menuItem.navigationLink)
                ?: menuItem.title
        } else {
            menuItem.analyticsTag.ifBlank { menuItem.type.toString() }
        }
        return overlayId
    }

    override fun dispose() {
        super.dispose()
        overlayTrackLast = null
        contextualOverlayTrackLast = null
    }

    fun overlayTrackEvents(item: MenuItem, isContextual: Boolean = false) {
        // Closing first matters: opening first would replace overlayTrackLast, so the close would
        // end the new overlay.
        closeOverlay()
        openOverlay(item,isContextual)
    }

    fun storeContextualData(overlayTrackMenu: OverlayTrackMenu) {
        // Only the first contextual item is used; with no data or no contextual item nothing is
        // stored.
        val harItem = overlayTrackMenu.data?.firstOrNull { it.mode == HARItemMode.CONTEXTUAL }
        if (harItem != null) openOverlay(MenuItem(
            id = harItem.id,
            title = harItem.title,
            analyticsTag = harItem.trackingId,
            type = MenuItemType.DATA_OVERLAY,
            feedUrl = harItem.navigationLink,
            0L), true)
    }

    fun trackClose() {
        closeOverlay()
        closeMenu()
    }

    fun trackCommentaryClose(duration: Int) {
        // The duration is in milliseconds and is sent as whole seconds, e.g. 4500 becomes "4".
        val time = duration / 1000
        if (!isOverlayOpen || playerMode.isChromeless()) return
        isOverlayOpen = false
        analyticsDispatcher.trackCommentaryClose(time.toString())
    }

    fun trackCommentaryOpen() {
        if (isOverlayOpen || playerMode.isChromeless()) return
        analyticsDispatcher.trackCommentaryOpen()
        isOverlayOpen = true
    }

    private fun trackOverlayOpen(overlayDescription: AnalyticOverlayDataModel) {
        // Unlike the close, the open is also skipped in embed mode.
        if (isOverlayOpen || playerMode.isChromeless() || playerMode.isEmbed()) return
        analyticsDispatcher.trackOverlayOpen(overlayDescription)
        isOverlayOpen = true
    }

    fun trackOverlayClose(overlayTrackLast: AnalyticOverlayDataModel) {
        if (!isOverlayOpen || playerMode.isChromeless()) return
        isOverlayOpen = false
        analyticsDispatcher.trackOverlayClose(overlayTrackLast)
    }

    fun trackContextualClose() {
        if (!isContextualOpen) return
        val hasToTrack = contextualOverlayTrackLast
        hasToTrack?.let {
            analyticsDispatcher.trackOverlayClose(it)
            isContextualOpen = false
        }
    }

    fun trackContextualOpen() {
        if (isContextualOpen) return
        val hasToTrack = contextualOverlayTrackLast
        hasToTrack?.let {
            analyticsDispatcher.trackOverlayOpen(it)
            isContextualOpen = true
        }
    }

    fun trackMenuClick() {
        analyticsDispatcher.trackMenuClick()
    }

    fun trackMenuClose() {
        if (!isMenuOpen) return
        analyticsDispatcher.trackMenuClose()
        isMenuOpen = false
    }

    fun trackMenuCloseClick() {
        analyticsDispatcher.trackMenuCloseClick()
    }

    fun trackMenuEvents(items: List<MenuItem?>) {
        // This acts only when the menu could be visible. A closed menu with any items, null
        // entries included, is opened, and an open menu closes the overlay first and then the
        // menu. Otherwise nothing is sent.
        if (menuCouldBeVisible && !isMenuOpen && items.isNotEmpty()) {
            trackMenuOpen()
        }
        else if (menuCouldBeVisible && isMenuOpen) {
            closeOverlay()
            closeMenu()
        }
    }

    fun trackMenuItemClick(item: MenuItem) {
        val overlayId = getOverlayId(item)
        analyticsDispatcher.trackMenuItemClick(overlayId)
    }

    fun trackMenuOpen() {
        if (isMenuOpen) return
        analyticsDispatcher.trackMenuOpen()
        isMenuOpen = true
    }

}
