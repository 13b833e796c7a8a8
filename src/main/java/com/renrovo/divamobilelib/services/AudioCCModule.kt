/*
 * Builds and drives a cascading popup menu where the user picks an audio track and a
 * closed-caption track for the player. show() creates the popup, fills one audio submenu and one
 * CC submenu from the services reached through modulesProvider, and subscribes to track-list and
 * selection changes so the open menu is rebuilt or re-checked in place. Clicks on menu items push
 * the chosen track into private event streams, whose observers apply the selection and report it
 * to analytics. Dismissing the popup runs hide(), which clears the shared popup reference, resets
 * the button and the visibility flag, and calls dispose().
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat
import app.defaults.getMessageOrPlaceholder
import defaults.resolveAudioTrackLabel
import app.logging4.AppLogger
import com.renrovo.divacorelib.models.AudioTrackClean
import com.renrovo.divacorelib.player.DivaTextTrack
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.components.FontManager
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.ui.cascade.CascadeListener
import com.renrovo.divamobilelib.ui.cascade.CascadePopup
import com.renrovo.divamobilelib.ui.cascade.addSubMenu
import com.renrovo.divamobilelib.ui.cascade.menuItems
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlin.properties.Delegates

class AudioCCModule(
    val context: Context,
    val modulesProvider: ServiceLocator
) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("atCCMenuVisibilityChangeOf") fun getAtCCMenuVisibilityChange() = atCCMenuVisibilityChange

    /**
     * The one popup that all load, refresh and update methods work on. It is set in show() before
     * the menus are filled and set back to null in hide(). While it is null, every refresh and
     * update call does nothing.
     */
    private var atCCPopup: CascadePopup? = null

    val atCCMenuVisibilityChange = EventStream<Boolean>()
    /**
     * Emits on atCCMenuVisibilityChange only when the value actually changes. For example, setting
     * true, true and then false emits true once and then false once.
     */
    var atCCMenuVisibility by Delegates.observable(false) { _, prevVal, newVal ->
        if (prevVal != newVal)
            atCCMenuVisibilityChange.setValue(newVal)
    }

    /**
     * Clicks on audio menu items put the clicked track here. The observer added in
     * initAudioTrackManager applies the selection, so the click listener itself only forwards the
     * track.
     */
    private val audioItemSelected = EventStream<AudioTrackClean>()
    /**
     * Clicks on CC menu items put the clicked text track here. The observer added in
     * initCCTrackManager applies it.
     */
    private val ccItemSelected = EventStream<DivaTextTrack>()

    /**
     * Builds fresh style callbacks each time it is called. All four item kinds use
     * MENU_ITEM_FONT_SIZE in sp. Section headers and selected items share the highlight color and
     * the bold face, while header items and default items use their own colors with the regular
     * face.
     */
    private fun cascadeMenuStyler(): CascadePopup.CascadeStyle =
        CascadePopup.CascadeStyle(
            headerArrowIcon = { ResourcesCompat.getDrawable(context.resources, DivaResourceIds.DrawableGroup.drawableHeaderArrow, null) },
            headerMenuSection = { it.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MENU_ITEM_FONT_SIZE)
                it.textView.setTextColor(ResourcesCompat.getColor(context.resources, DivaResourceIds.ColorGroup.colorHighlight, null))
                it.textView.typeface = FontManager.get(context).createTypeface("Roboto-Bold.ttf", context)
            },
            headerItem = { it.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MENU_ITEM_FONT_SIZE)
                it.textView.setTextColor(ResourcesCompat.getColor(context.resources, DivaResourceIds.ColorGroup.colorHeaderItem, null))
                it.textView.typeface = FontManager.get(context).createTypeface("Roboto-Regular.ttf", context)
            },
            defaultItem = { it.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MENU_ITEM_FONT_SIZE)
                it.textView.setTextColor(ResourcesCompat.getColor(context.resources, DivaResourceIds.ColorGroup.colorDefaultItem, null))
                it.textView.typeface = FontManager.get(context).createTypeface("Roboto-Regular.ttf", context)
            },
            selectedItem = { it.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MENU_ITEM_FONT_SIZE)
                it.textView.setTextColor(ResourcesCompat.getColor(context.resources, DivaResourceIds.ColorGroup.colorHighlight, null))
                it.textView.typeface = FontManager.get(context).createTypeface("Roboto-Bold.ttf", context)
            }
        )

    /**
     * Read again from the audio service on every access. It is false when selection is unavailable
     * or when no enabled tracks exist, and in that case loadAudioData adds a disabled audio
     * header.
     */
    private val atViewVisible: Boolean
        get() = modulesProvider.multitrackAudioService.selectionAvailable && !modulesProvider.multitrackAudioService.enabledTracks.isEmpty()

    /**
     * Needs the CC selection service to be enabled and the player to report at least one CC track.
     */
    private val ccViewVisible: Boolean
        get() = modulesProvider.ccTrackSelectionService.enabled && !modulesProvider.mediaPlayerService.ccTracks.isEmpty()

    /**
     * Registers the handler that turns an audio click into a user selection keyed by the track's
     * selector. The same selector, with its resolved label, is then sent to analytics.
     */
    private fun initAudioTrackManager() {
        this.audioItemSelected.observeNotNullOnMain(this) {
            if (it == null) return@observeNotNullOnMain
            modulesProvider.multitrackAudioService.setUserSelection(it.selector)
            modulesProvider.analyticsDispatcher.trackSettingsAudioSelection(it.selector, resolveAudioTrackLabel(it, modulesProvider.configuration.dictionary))
        }
    }

    /**
     * Registers the handler that sets and memorizes the clicked track's id. Analytics gets the
     * dictionary label, or the track language when getLabel returns null.
     */
    private fun initCCTrackManager() {
        this.ccItemSelected.observeNotNullOnMain(this) {
            if (it == null) return@observeNotNullOnMain
            modulesProvider.ccTrackSelectionService.setAndMemorize(it.trackId)
            // The ?: fallback keeps the analytics label non-null when no label resolves for the
            // track.
            modulesProvider.analyticsDispatcher.trackSettingsCloseCaptionSelection(it.trackId, DivaTextTrack.getLabel(it, modulesProvider.configuration.dictionary) ?: it.trackLanguage)
        }
    }

    private fun loadAudioData(popup: CascadePopup) {
        AppLogger.logDebug("[AudioData] loadAudioData() selectionAvailable? ${modulesProvider.multitrackAudioService.selectionAvailable}")

        // Both branches add the audio header under AT_ITEM_ID, so the refresh and update code can
        // still find it by id. Only the visible branch fills it with items.
        if (!atViewVisible) {
            initAudioTrackManager()
            val submenu = popup.menu.addSubMenu(
                modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_audio"), AT_GROUP_ID, AT_ITEM_ID)
            val menuItem = submenu.item
            menuItem.isEnabled = false
        } else {
            initAudioTrackManager()
            val submenu = popup.menu.addSubMenu(
                modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_audio"), AT_GROUP_ID, AT_ITEM_ID)

            // Each item stores its selector in titleCondensed. updateATMenu later matches
            // selectors against that field as well as against the title.
            for (item in modulesProvider.multitrackAudioService.enabledTracks) {
                val menuItem = submenu.add(resolveAudioTrackLabel(item, modulesProvider.configuration.dictionary))
                menuItem.titleCondensed = item.selector
                // Checks the item whose selector equals the service's preferred track name,
                // ignoring case. With tracks "en" and "fr" and a preferred name of "EN", only "en"
                // is checked.
                menuItem.isChecked = item.selector.equals(modulesProvider.multitrackAudioService.preferredTrackName, ignoreCase = true)
                menuItem.setIcon(if (menuItem.isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                menuItem.setOnMenuItemClickListener {
                    audioItemSelected.setValue(item)
                    true
                }
            }
        }
    }

    private fun loadCCTrackData(popup: CascadePopup) {
        AppLogger.logDebug("[CCTrackData] loadCCTrackData() selectionAvailable? $ccViewVisible")

        // When CC is not available, the header is still added under CC_ITEM_ID but disabled and
        // left empty.
        if (!ccViewVisible) {
            initCCTrackManager()
            val submenu = popup.menu.addSubMenu(
                modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_cc_panel_title"), CC_GROUP_ID, CC_ITEM_ID)
            submenu.item.isEnabled = false
        } else {
            initCCTrackManager()
            // Begins with DivaTextTrack.empty whenever the player has any CC tracks, so that entry
            // heads the list.
            val ccItems = getCCTrackData()
            val submenu = popup.menu.addSubMenu(
                modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_cc_panel_title"), CC_GROUP_ID, CC_ITEM_ID)

            // Here the empty entry is added in group Menu.NONE and every other track in
            // CC_GROUP_ID. refreshCCMenu adds all items in CC_GROUP_ID.
            ccItems.forEach { item: DivaTextTrack ->
                val menuItem = submenu.add(if (item == DivaTextTrack.empty) Menu.NONE else CC_GROUP_ID, Menu.NONE, Menu.NONE, DivaTextTrack.getLabel(item, modulesProvider.configuration.dictionary))
                val trackSelected = modulesProvider.ccTrackSelectionService.ccTrackSelected
                val trackTemp = ccItems.firstOrNull { it.trackId == trackSelected }
                // If the selected id matches none of the listed tracks, value falls back to an
                // empty id. An item is then checked only if its own trackId equals that fallback,
                // ignoring case.
                val value: String = if (trackTemp != null) trackTemp.trackId else ""
                menuItem.titleCondensed = item.trackId
                menuItem.isChecked = item.trackId.equals(value, ignoreCase = true)
                menuItem.setIcon(if (menuItem.isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                menuItem.setOnMenuItemClickListener {
                    ccItemSelected.setValue(item)
                    true
                }
            }
        }
    }

    /**
     * Rebuilds the audio submenu when the enabled track list changes. The header is enabled only
     * when more than one track exists: with one track it is disabled, with two it is enabled.
     */
    private fun refreshATMenu(event: List<AudioTrackClean>) {
        atCCPopup?.run {
            menu.findItem(AT_ITEM_ID).isEnabled = event.size > 1

            // Clearing first keeps repeated refreshes from piling up duplicate items.
            menu.findItem(AT_ITEM_ID).subMenu?.clear()

            event.forEach {
                val audioTrack = it
                val submenu = menu.findItem(AT_ITEM_ID).subMenu

                submenu?.add(resolveAudioTrackLabel(audioTrack, modulesProvider.configuration.dictionary))?.let { menuItem ->
                    menuItem.titleCondensed = audioTrack.selector
                    menuItem.isChecked = audioTrack.selector.equals(modulesProvider.multitrackAudioService.preferredTrackName, ignoreCase = true)
                    menuItem.setIcon(if (menuItem.isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                    menuItem.setOnMenuItemClickListener {
                        audioItemSelected.setValue(audioTrack)
                        true
                    }
                }
            }

            // If a submenu is already open, the rebuilt root menu is handed back to the popup.
            // Otherwise the audio submenu itself is passed to showSubMenu.
            if (isSubMenuOpen) {
                setMenuBuilder(menu as? androidx.appcompat.view.menu.MenuBuilder)
            } else {
                showSubMenu(menu.findItem(AT_ITEM_ID).subMenu as? androidx.appcompat.view.menu.MenuBuilder, AT_ITEM_ID)
            }
        }
    }

    /**
     * Rebuilds the CC submenu on CC list changes. The header enable flag follows the event list,
     * but the items come from getCCTrackData(), which reads the player service again.
     */
    private fun refreshCCMenu(event: List<DivaTextTrack>) {
        atCCPopup?.run {
            menu.findItem(CC_ITEM_ID).isEnabled = !event.isEmpty()

            menu.findItem(CC_ITEM_ID).subMenu?.clear()

            val ttl = getCCTrackData()

            menu.findItem(CC_ITEM_ID).subMenu?.run {
                ttl.forEach { item: DivaTextTrack ->
                    val label = DivaTextTrack.getLabel(item, modulesProvider.configuration.dictionary)
                    add(CC_GROUP_ID, Menu.NONE, Menu.NONE, label).let { menuItem ->
                        menuItem.titleCondensed = item.trackId
                        val trackSelected = modulesProvider.ccTrackSelectionService.ccTrackSelected
                        val trackTemp = ttl.firstOrNull { it.trackId == trackSelected }
                        val value: String = if (trackTemp != null) trackTemp.trackId else ""
                        menuItem.isChecked = item.trackId.equals(value, ignoreCase = true)
                        menuItem.setIcon(if (menuItem.isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                        menuItem.setOnMenuItemClickListener {
                            ccItemSelected.setValue(item)
                            true
                        }
                    }
                }
            }

            if (isSubMenuOpen) {
                setMenuBuilder(menu as? androidx.appcompat.view.menu.MenuBuilder)
            } else {
                showSubMenu(menu.findItem(CC_ITEM_ID).subMenu as? androidx.appcompat.view.menu.MenuBuilder, CC_ITEM_ID)
            }
        }
    }

    /**
     * Dismisses the popup if one is still held, disposes the three event streams and then lets
     * DivaService.dispose() finish.
     */
    override fun dispose() {
        atCCPopup?.dismiss()
        this.audioItemSelected.dispose()
        this.ccItemSelected.dispose()
        this.atCCMenuVisibilityChange.dispose()
        super.dispose()
    }

    /**
     * False while no popup exists. When a popup exists, the result depends on whether its menu
     * reports visible items.
     */
    val atCCPopupVisible: Boolean
        get() = atCCPopup?.menu?.hasVisibleItems() == true

    /**
     * Builds the CC entries as DivaTextTrack.empty followed by the player's tracks with duplicates
     * removed by distinct(). For example, tracks [en, fr, en] give [empty, en, fr], and no tracks
     * give an empty list with no empty entry.
     */
    fun getCCTrackData(): List<DivaTextTrack> {
        val result = ArrayList<DivaTextTrack>()
        if (!modulesProvider.mediaPlayerService.ccTracks.isEmpty()) {
            result.add(DivaTextTrack.empty)
        }
        result.addAll(modulesProvider.mediaPlayerService.ccTracks.distinct())
        return result
    }

    /**
     * Runs from the popup's dismiss listener. atCCPopup is set to null before dispose(), so the
     * dismiss call inside dispose() is skipped. The controls are asked to schedule hiding, and
     * atCCMenuVisibility going false emits on the change stream.
     */
    fun hide(view: ImageButton){
        view.isSelected = false
        atCCPopup?.dismiss()
        modulesProvider.analyticsDispatcher.trackSettingsCcAtMenuClose()
        atCCPopup = null
        modulesProvider.uiService.controlsInteractionChangeEvent.setValue(UIService.ControlsInteraction.SCHEDULE_HIDE)
        atCCMenuVisibility = false
        dispose()
    }

    /**
     * Closes the popup without resetting state directly; the cleanup is left to the dismiss
     * listener that show() sets, which calls hide().
     */
    fun requestDismiss() {
        atCCPopup?.dismiss()
    }

    /**
     * Hiding the player controls also closes the popup, while showing them leaves it as it is.
     */
    fun reviewVisibility(controlsVisible: Boolean) {
        if (!controlsVisible) requestDismiss()
    }

    /**
     * Subscriptions are added before the popup is built so that track and selection changes reach
     * the menu while it is open. Each one is registered through addDisposable on this service.
     */
    fun show(view: ImageButton){
        modulesProvider.analyticsDispatcher.trackSettingsCcAtButtonClick()
        modulesProvider.analyticsDispatcher.trackSettingsCcAtMenuOpen()

        addDisposable(
            modulesProvider.multitrackAudioService.preferredTrackNameChange.subscribeRaw {
                updateATMenu(it)
            }
        )

        addDisposable(
            modulesProvider.mediaPlayerService.ccTracksChange.subscribeRaw {
                refreshCCMenu(it)
            }
        )

        addDisposable(
            modulesProvider.multitrackAudioService.enabledTracksChange.subscribeRaw {
                refreshATMenu(it)
            }
        )

        addDisposable(
            modulesProvider.ccTrackSelectionService.ccTrackSelectedChange.subscribeRaw {
                updateCCMenu(it)
            }
        )

        // Starting native picture-in-picture closes the popup. Only the second value of the state
        // pair is checked.
        addDisposable(modulesProvider.nativePipService.stateChange.subscribeRaw {
            if (it.second == NativePipService.Companion.NativePipState.PIP_OPEN) {
                requestDismiss()
            }
        })

        // The popup also closes whenever the end-of-play module becomes visible.
        addDisposable(modulesProvider.endOfPlayModule.visibilityChange.subscribeRaw {
            if (it) {
                requestDismiss()
            }
        })

        // The menu width is converted from MENU_WIDTH in dp to pixels. The listener callbacks only
        // forward submenu click, open and close events to analytics.
        atCCPopup = CascadePopup(view.context,
            view,
            menuStyler = cascadeMenuStyler(),
            styledWidthPx = DivaUtils.DimensionUtils.dpToPx(view.context, MENU_WIDTH),
            arrayId = DivaResourceIds.ArrayGroup.arrayAudioCcPopup,

                listener = object : CascadeListener {
                    override fun audioTrackListClick() {
                        modulesProvider.analyticsDispatcher.trackSettingsAudioButtonClick()
                    }

                    override fun audioTrackListClose() {
                        modulesProvider.analyticsDispatcher.trackSettingsAudioTrackListClose()
                    }

                    override fun audioTrackListOpen() {
                        modulesProvider.analyticsDispatcher.trackSettingsAudioTrackListOpen()
                    }

                    override fun closedCaptionListClick() {
                        modulesProvider.analyticsDispatcher.trackSettingsClosedCaptionButtonClick()
                    }

                    override fun closedCaptionListClose() {
                        modulesProvider.analyticsDispatcher.trackSettingsClosedCaptionListClose()
                    }

                    override fun closedCaptionListOpen() {
                        modulesProvider.analyticsDispatcher.trackSettingsClosedCaptionListOpen()
                    }
                 }
        )

        // The order matters here: the menu resource must be loaded before the title item is looked
        // up and before the audio and CC headers are appended.
        atCCPopup?.run {
            setMenuResource(DivaResourceIds.MenuGroup.menuAudioCc)
            // The title row is disabled so it cannot be selected, and its text comes from the
            // dictionary.
            menu.findItem(DivaResourceIds.StringGroup.stringAudioCcTitle).run {
                isEnabled = false
                title = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_ccat_panel_title")
            }
            loadAudioData(this)
            loadCCTrackData(this)

            // This listener links every dismissal of the popup window to hide(), which releases
            // state and subscriptions.
            popupWindow.setOnDismissListener {
                hide(view)
            }
            popupWindow.setOverlapAnchor(false)
            show()

            view.isSelected = true
            // Set last, after show(), so observers of the visibility change hear true only once
            // the popup is up.
            atCCMenuVisibility = true
        }
    }

    /**
     * Re-checks the existing audio items when the preferred track changes, without rebuilding
     * them. An item is checked when the selector matches either its title or its titleCondensed,
     * ignoring case. A null selector unchecks every item.
     */
    private fun updateATMenu(selector: String? = null) {
        if (atCCPopupVisible) {
            atCCPopup?.run {
                // Nothing to update while the audio sub menu shows no items
                menu?.findItem(AT_ITEM_ID).run {
                    this?.subMenu?.run {
                        // This return exits updateATMenu itself, so showSubMenu is not called
                        // either.
                        if (!hasVisibleItems()) return
                    }
                }
                menu.findItem(AT_ITEM_ID).subMenu?.run {
                    menuItems()?.forEach { item: MenuItem? ->
                        item?.run {
                            isChecked = selector?.equals(item.title.toString(), ignoreCase = true) == true || selector?.equals(item.titleCondensed.toString(), ignoreCase = true) == true
                            setIcon(if (isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                        }
                    }
                }
                // Passing null with AT_ITEM_ID asks the popup to show the audio submenu again
                // after the checks change.
                showSubMenu(null, AT_ITEM_ID)
            }
        }
    }

    /**
     * Same pattern as updateATMenu, for the CC selection. The incoming id is first looked up in
     * getCCTrackData(), and an id not in that list falls back to an empty value.
     */
    private fun updateCCMenu(trackId: String? = null) {
        if (atCCPopupVisible) {
            atCCPopup?.run {
                menu?.findItem(CC_ITEM_ID).run {
                    this?.subMenu?.run {
                        if (!hasVisibleItems()) return
                    }
                }
                menu.findItem(CC_ITEM_ID).subMenu?.run {
                    menuItems()?.forEach { item: MenuItem? ->
                        item?.run {
                            // getCCTrackData() runs once for each menu item here, so each lookup
                            // sees the player's current list.
                            val trackTemp = getCCTrackData().firstOrNull { it.trackId == trackId }
                            val value: String = if (trackTemp != null) trackTemp.trackId else ""
                            isChecked = value.equals(item.title.toString(), ignoreCase = true) || value.equals(item.titleCondensed.toString(), ignoreCase = true)
                            setIcon(if (isChecked) DivaResourceIds.DrawableGroup.drawableChecked else DivaResourceIds.DrawableGroup.drawableUnchecked)
                        }
                    }
                }
                showSubMenu(null, CC_ITEM_ID)
            }
        }
    }

    companion object {
        const val MENU_ITEM_FONT_SIZE = 16.0f
        const val MENU_WIDTH = 250

        /**
         * The group ids keep audio items and CC items in separate menu groups.
         */
        const val AT_GROUP_ID = 1
        const val CC_GROUP_ID = 2

        /**
         * These ids name the two submenu headers. Every findItem call in this class uses them to
         * reach the audio or CC submenu.
         */
        const val AT_ITEM_ID = 100
        const val CC_ITEM_ID = 200
    }
}
