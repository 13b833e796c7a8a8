/*
 * Holds the player's UI state as observable properties, each paired with an EventStream that
 * receives the new value when the property is assigned. Some properties publish only when the
 * value changes, and others publish on every assignment. UiServiceCallback listeners receive
 * requests such as video switch, metadata, replay, close and deep link, each passed from a public
 * method through private update and execute steps to every registered listener. The init block
 * tracks the root view from ActivityService lifecycle events and turns zoom off when the player
 * leaves fullscreen or the tablet overlay toggles. dispose unregisters the listeners, drops the
 * subscriptions and disposes the exposed streams.
 */
package com.renrovo.divamobilelib.services

import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import app.config6.Chapter as ChapterModel
import app.config6.WarningModel
import app.logging4.AppLogger
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.ui.AdditionalInfo.AdditionalInfo
import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSizes
import com.renrovo.divamobilelib.utils.BitmapCache
import com.renrovo.divamobilelib.utils.ServiceLocator
import java.util.Date
import kotlin.properties.Delegates

class UIService @JvmOverloads constructor(private val modulesProvider: ServiceLocator, playerSize:PlayerSizes, multicamPagerTotal: Int = 1, multicamPagerSelected: Int = 0) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("enhancedTimelineDetailsVisibilityOf") fun getEnhancedTimelineDetailsVisibility() = enhancedTimelineDetailsVisibility
    @JvmName("enhancedTimelineDetailsVisibilitySet") fun setEnhancedTimelineDetailsVisibility(value: Boolean) { enhancedTimelineDetailsVisibility = value }
    @JvmName("chaptersIsOpenOf") fun getChaptersIsOpen() = chaptersIsOpen
    @JvmName("multistreamIsOpenOf") fun getMultistreamIsOpen() = multistreamIsOpen
    @JvmName("tabletOverlayActiveChangeOf") fun getTabletOverlayActiveChange() = tabletOverlayActiveChange
    @JvmName("playerSizeChangeOf") fun getPlayerSizeChange() = playerSizeChange
    @JvmName("contextualOverlayVisibilityChangeOf") fun getContextualOverlayVisibilityChange() = contextualOverlayVisibilityChange
    @JvmName("shouldOpenWizardChangeOf") fun getShouldOpenWizardChange() = shouldOpenWizardChange
    @JvmName("settingsVisibleSet") fun setSettingsVisible(value: Boolean) { settingsVisible = value }
    @JvmName("willPresentWizardEventOf") fun getWillPresentWizardEvent() = willPresentWizardEvent
    @JvmName("modalDismissEventOf") fun getModalDismissEvent() = modalDismissEvent
    @JvmName("chromecastDialogVisibleChangeOf") fun getChromecastDialogVisibleChange() = chromecastDialogVisibleChange
    @JvmName("vrModeChangedOf") fun getVrModeChanged() = vrModeChanged
    @JvmName("settingsVisibilityChangeOf") fun getSettingsVisibilityChange() = settingsVisibilityChange
    @JvmName("onChapterSelectedChangeOf") fun getOnChapterSelectedChange() = onChapterSelectedChange
    @JvmName("vrModeSet") fun setVrMode(value: Boolean) { vrMode = value }
    @JvmName("hdrSettingsVisibleSet") fun setHdrSettingsVisible(value: Boolean) { hdrSettingsVisible = value }
    @JvmName("tabletOverlayActiveSet") fun setTabletOverlayActive(value: Boolean) { tabletOverlayActive = value }
    // The state in the getter form the player wrapper and views call.
    @JvmName("zoomModeOf") fun getZoomMode(): ZoomMode = zoomMode
    @JvmName("playerSizeOf") fun getPlayerSize(): PlayerSizes = playerSize
    @JvmName("vrModeOf") fun getVrMode(): Boolean = vrMode
    @JvmName("tabletOverlayActiveOf") fun getTabletOverlayActive(): Boolean = tabletOverlayActive


    /**
     * Listeners are notified in this list's order. registerListener keeps each listener at most
     * once, at the position of its latest registration.
     */
    private val callbackListenerList = mutableListOf<UiServiceCallback>()

    val rootChange = EventStream<View?>()
    /**
     * Publishes only when the new view differs from the old one. Set from ActivityService
     * lifecycle events in init, and read by findViewById.
     */
    var root by Delegates.observable<View?>(null) { v, old, new ->
        if (old==new) return@observable

        rootChange.setValue(new)
    }

    /**
     * Has no backing property; values are pushed onto this stream directly.
     */
    var vrButtonInteracted = EventStream<Boolean>()

    val playerSizeChange = EventStream<PlayerSizes>()
    /**
     * Starts at UNINITIALIZED, so the constructor's assignment publishes unless UNINITIALIZED is
     * passed in.
     */
    var playerSize by Delegates.observable(PlayerSizes.UNINITIALIZED) { v, old, new ->
        if (old==new) return@observable

        playerSizeChange.setValue(new)
    }

    val currentVideoIdChange: EventStream<String> = EventStream()
    /**
     * Publishes only non-null ids that differ from the previous one without regard to case.
     * Example: "abc" then "ABC" publishes nothing, and setting null publishes nothing. Setting
     * "abc" after null publishes again, because the old value is then null.
     */
    var currentVideoId: String? by Delegates.observable<String?>(null) { _, oldValue, newValue ->
        if (newValue != null && !newValue.equals(oldValue, true)) {
            currentVideoIdChange.setValue(newValue)
        }
    }

    val settingsVisibilityChange: EventStream<Boolean> = EventStream()
    var settingsVisible:Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            settingsVisibilityChange.setValue(newValue)
        }
    }

    val menuVisibilityChange: EventStream<Boolean> = EventStream()
    var menuVisible:Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            menuVisibilityChange.setValue(newValue)
        }
    }

    val onChapterSelectedChange: EventStream<ChapterModel?> = EventStream()
    /**
     * Publishes on every assignment, including a repeat of the same chapter and null.
     */
    var chapterSelected:ChapterModel? by Delegates.observable<ChapterModel?>(null) { v, old, new ->
        onChapterSelectedChange.setValue(new)
    }

    val shouldOpenWizardChange: EventStream<Boolean> = EventStream()
    var shouldOpenWizard:Boolean by Delegates.observable(false) { v, old, new ->
        if (old==new) return@observable
        shouldOpenWizardChange.setValue(new)
    }

    var willPresentWizardEvent: EventStream<Boolean> = EventStream()
    /**
     * Logs and publishes on every assignment, even when the value is unchanged. modalDismiss below
     * behaves the same way.
     */
    var willPresentWizard by Delegates.observable(false) { v, old, newValue ->
        AppLogger.logDebug("[UIService] willPresentWizard = ${newValue}")
        willPresentWizardEvent.setValue(newValue)
    }
    var modalDismissEvent: EventStream<Boolean> = EventStream()
    var modalDismiss by Delegates.observable(false) { v, old, newValue ->
        AppLogger.logDebug("[UIService] modalDismiss = ${newValue}")
        modalDismissEvent.setValue(newValue)
    }


    var progressBarWidthChangeEvent: EventStream<Int> = EventStream()
    /**
     * -1 marks "not measured yet". Only a change of value is published.
     */
    var progressBarWidth by Delegates.observable(-1) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            progressBarWidthChangeEvent.setValue(newValue)
        }
    }

    var videoDurationTimeChangeEvent: EventStream<Long> = EventStream()
    /**
     * Like progressBarWidth, this starts at -1 and publishes only changes. videoStartTime follows
     * the same rule.
     */
    var videoDurationTime by Delegates.observable(-1L) { v, oldValue, newValue ->
        if (oldValue != newValue) {
            videoDurationTimeChangeEvent.setValue(newValue)
        }
    }

    var videoStartTimeChangeEvent: EventStream<Long> = EventStream()
    var videoStartTime by Delegates.observable(-1L) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            videoStartTimeChangeEvent.setValue(newValue)
        }
    }

    var videoCurrentTimeChangeEvent: EventStream<Long> = EventStream()
    /**
     * Unlike duration and start time, every assignment publishes, even the same timestamp twice in
     * a row.
     */
    var videoCurrentTime by Delegates.observable(-1L) { v, _, newValue ->
        videoCurrentTimeChangeEvent.setValue(newValue)
    }

    /**
     * Cancelled and then disposed in dispose.
     */
    var timelineBitmapDownloader: BitmapCache = BitmapCache()
    var enhancedTimelineSelectedChangeEvent: EventStream<String> = EventStream()
    /**
     * Publishes every assignment, including repeats of the same key and the empty initial value.
     */
    var enhancedTimelineSelected: String by Delegates.observable("") { v, old, new ->
        enhancedTimelineSelectedChangeEvent.setValue(new)
    }

    var enhancedTimelineDetailsVisibilityChangeEvent: EventStream<Boolean> = EventStream()
    var enhancedTimelineDetailsVisibility by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            enhancedTimelineDetailsVisibilityChangeEvent.setValue(newValue)
        }
    }

    var tvSeekarFocusedChangeEvent: EventStream<Boolean> = EventStream()
    var tvSeekarFocused by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            tvSeekarFocusedChangeEvent.setValue(newValue)
        }
    }

    /**
     * Negative values fall back to the default of 10, while zero and positive values are kept.
     * Example: -3 is stored as 10 and 0 is stored as 0. The initializer bypasses the setter.
     */
    var timelineMinDistance:Int = 10
        set(value) {
            var v = value
            if (v < 0) v = 10
            field = v
        }

    var timelineEnabledChangeEvent: EventStream<Boolean> = EventStream()
    /**
     * Publishes every assignment, not just changes. warningVisible and controlsVisibilityStatus
     * below do the same, and warningVisible also publishes a null assignment.
     */
    var timelineEnabled:Boolean by Delegates.observable(false) { v, old, new ->
        timelineEnabledChangeEvent.setValue(new)
    }

    var warningVisibleEvent: EventStream<WarningModel?> = EventStream()
    var warningVisible:WarningModel? by Delegates.observable<WarningModel?>(null) { v, old, new ->
        warningVisibleEvent.setValue(new)
    }

    var controlsVisibilityStatusChangeEvent: EventStream<Boolean> = EventStream()
    /**
     * Starts true, so controls count as visible until told otherwise.
     */
    var controlsVisibilityStatus by Delegates.observable(true) { _, _, newValue ->
        controlsVisibilityStatusChangeEvent.setValue(newValue)
    }

    enum class ControlsInteraction { NONE, SHOW, HIDE, SCHEDULE_HIDE }
    var controlsInteractionChangeEvent: EventStream<ControlsInteraction> = EventStream()
    /**
     * Publishes every assignment, so the same request, for example SCHEDULE_HIDE twice, reaches
     * subscribers each time.
     */
    var controlsInteraction: ControlsInteraction by Delegates.observable(ControlsInteraction.NONE) { _, _, newValue ->
        controlsInteractionChangeEvent.setValue(newValue)
    }


    var videoSwitchEvent: EventStream<Boolean> = EventStream()
    /**
     * Logs every assignment but publishes only when the value changes. timelineIsOpen below
     * follows the same pattern.
     */
    var videoSwitch by Delegates.observable(false) { v, old, newValue ->
        AppLogger.logDebug("[UIService] video switch = ${newValue}")
        if (old==newValue) return@observable

        videoSwitchEvent.setValue(newValue)
    }

    var timelineIsOpenEvent: EventStream<Boolean> = EventStream()
    var timelineIsOpen by Delegates.observable(false) { v, old, newValue ->
        AppLogger.logDebug("[UIService] timelineIsOpen = $newValue")
        if (old == newValue) return@observable

        timelineIsOpenEvent.setValue(newValue)
    }

    /**
     * Starts as an Initial instance.
     */
    var videoSwitchTypeLast: VideoSwitchType = VideoSwitchType.Initial()

    // updated on every vrMode assignment
    var vrModelLast = false

    val vrModeChanged: EventStream<Boolean> = EventStream()
    /**
     * Order of effects: vrModelLast records the value first. On a change, vrModeChanged publishes
     * and vrOverTheTop is set to the same value, which can publish vrOverTheTopGone in turn. Then
     * each true assignment, changed or not, records whether the player was fullscreen at that
     * moment.
     */
    var vrMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        vrModelLast = newValue
        if (oldValue != newValue) {
            vrModeChanged.setValue(newValue)
            vrOverTheTop = newValue
        }
        if(newValue) {
            vrModeLaunchedFromFullscreen = this.playerSize.isFullscreen
        }
    }
    var vrCycle = false
    /**
     * Written by the vrMode setter from playerSize.isFullscreen whenever vrMode is set to true.
     */
    var vrModeLaunchedFromFullscreen = false

    val vrOverTheTopGone: EventStream<Boolean> = EventStream()
    var vrOverTheTop: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            vrOverTheTopGone.setValue(newValue)
        }
    }

    /**
     * A plain field with no event; init overwrites it with the constructor argument.
     */
    var multicamPagerTotal = 1
    val multicamPagerSelectedChange = EventStream<Int>()
    /**
     * Publishes only on change. The constructor's default of 0 equals the initial value, so it
     * publishes nothing.
     */
    var multicamPagerSelected:Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            multicamPagerSelectedChange.setValue(newValue)
        }
    }
    /**
     * Starts at the epoch (time 0).
     */
    var multicamTimeSpent = Date(0)

    val customOverlaySelectedTabChange = EventStream<Int>()
    var customOverlaySelectedTab: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            customOverlaySelectedTabChange.setValue(newValue)
        }
    }

    val contextualOverlayVisibilityChange = EventStream<Boolean>()
    var contextualOverlayVisibility:Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            contextualOverlayVisibilityChange.setValue(newValue)
        }
    }

    val tabletOverlayActiveChange: EventStream<Boolean> = EventStream()
    var tabletOverlayActive: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            tabletOverlayActiveChange.setValue(newValue)
        }
    }

    /**
     * Carries no value and has no backing property; values are pushed onto it directly.
     */
    val tabletOverlayAnimationEnd: EventStream<Unit> = EventStream()

    val hdrSettingsVisibleChange: EventStream<Boolean> = EventStream()
    var hdrSettingsVisible by Delegates.observable(false) { v, old, new ->
        if (old == new) return@observable

        hdrSettingsVisibleChange.setValue(new)
    }

    val hdrEnabledChange: EventStream<Boolean> = EventStream()
    var hdrEnabled by Delegates.observable(false) { v, old, new ->
        if (old == new) return@observable

        hdrEnabledChange.setValue(new)
    }

    var touchDelta: PointF? = null

    /**
     * Shared zoom state; init turns its active flag off on some size and overlay changes, and
     * hands it to addDisposable.
     */
    val zoomMode = ZoomMode()

    var chaptersIsOpen = false
    var multistreamIsOpen = false

    var cookieName: String? = null
    var mediaPlayerCoverBitmap: Bitmap? = null

    /**
     * Disposed through addDisposable in init, not in the explicit list inside dispose.
     */
    val chromecastDialogVisibleChange = EventStream<Unit>()

    /**
     * Looked up from the current root on every access. Returns null when there is no root view or
     * no view with that id.
     */
    val customOverlayView: AdditionalInfo?
        get() {
            return findViewById<com.renrovo.divamobilelib.ui.AdditionalInfo.AdditionalInfo>(
                DivaResourceIds.StringGroup.stringG
            )
        }
    /**
     * Resolved from modulesProvider during construction. Property initializers run in declaration
     * order, so this is set before init uses it.
     */
    private val activityService: ActivityService = modulesProvider.activityService

    init {
        this.multicamPagerTotal = multicamPagerTotal
        this.multicamPagerSelected = multicamPagerSelected
        // Assigned through the delegate, so the change handlers run here. The playerSizeChange
        // subscription below is added only after this line.
        this.playerSize = playerSize

        // root follows the host view's lifecycle: it is set when the view is created and cleared
        // when it is destroyed, so view lookups return null in between.
        activityService.onViewCreated.subscribe(this) { root = it }
        activityService.onDestroyView.subscribe(this) {  root = null }

        playerSizeChange.subscribe(this) {
            // Leaving fullscreen forces zoom off. Entering fullscreen leaves the zoom state as it
            // is.
            if(!it.isFullscreen) {
                zoomMode.active = false
            }
        }
        tabletOverlayActiveChange.subscribe(this) {
            // Any toggle of the tablet overlay, on or off, turns zoom off.
            zoomMode.active = false
        }

        // These two are disposed through the base class's disposable list, not the explicit list
        // in dispose.
        addDisposable(zoomMode)
        addDisposable(chromecastDialogVisibleChange)
    }

    /**
     * Searches only under root, so the result is null before the view is created or after it is
     * destroyed.
     */
    private fun <T: View> findViewById(id: Int): T? {
        return root?.findViewById<T>(id)
    }

    /**
     * Compares against LANDSCAPE only, so any other orientation value reports false.
     */
    fun isLandscape(): Boolean
        = activityService.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE

    override fun dispose() {
        // The base class disposes first, then listeners are dropped, then subscriptions by owner,
        // then the streams themselves.
        super.dispose()

        // iterate over a copy, unregistering removes from the list
        for (listener in callbackListenerList.toList()) {
            unregisterListener(listener)
        }
        // unsubscribeOwner removes only the handlers that init added with this service as owner.
        activityService.onViewCreated.unsubscribeOwner(this)
        activityService.onDestroyView.unsubscribeOwner(this)

        // unsubscribe from events locally subscribed
        playerSizeChange.unsubscribeOwner(this)
        tabletOverlayActiveChange.unsubscribeOwner(this)

        // dispose the eventstreams exposed by this class
        rootChange.dispose()
        vrButtonInteracted.dispose()
        playerSizeChange.dispose()
        currentVideoIdChange.dispose()
        settingsVisibilityChange.dispose()
        menuVisibilityChange.dispose()
        onChapterSelectedChange.dispose()
        shouldOpenWizardChange.dispose()
        willPresentWizardEvent.dispose()
        modalDismissEvent.dispose()
        videoSwitchEvent.dispose()
        vrModeChanged.dispose()
        multicamPagerSelectedChange.dispose()
        contextualOverlayVisibilityChange.dispose()
        tabletOverlayAnimationEnd.dispose()
        hdrSettingsVisibleChange.dispose()
        hdrEnabledChange.dispose()
        customOverlaySelectedTabChange.dispose()
        tabletOverlayActiveChange.dispose()
        vrOverTheTopGone.dispose()
        // Pending downloads are cancelled before the cache is disposed.
        timelineBitmapDownloader.cancelAll()
        timelineBitmapDownloader.dispose()
        timelineEnabledChangeEvent.dispose()
        controlsVisibilityStatusChangeEvent.dispose()
        controlsInteractionChangeEvent.dispose()
        tvSeekarFocusedChangeEvent.dispose()
        enhancedTimelineSelectedChangeEvent.dispose()
        enhancedTimelineDetailsVisibilityChangeEvent.dispose()
        videoDurationTimeChangeEvent.dispose()
        videoCurrentTimeChangeEvent.dispose()
        progressBarWidthChangeEvent.dispose()
        videoStartTimeChangeEvent.dispose()
        timelineIsOpenEvent.dispose()
        warningVisibleEvent.dispose()

        // Dispose of the bitmap we saved
        mediaPlayerCoverBitmap = null
        touchDelta = null
    }

    /**
     * Receives the requests this service passes on. When requestVideoMetadataUpdateRequest is
     * called without an id, the id defaults to null.
     */
    interface UiServiceCallback  {
        fun videoSwitchRequest(type: VideoSwitchType)
        fun videoSwitchEndOfPlayRequest(videoId: String)
        fun endOfPlayReplayRequest()
        fun divaCloseRequest()
        fun requestVideoMetadataUpdateRequest(videoId: String? = null)
        fun requestVideoMetadataInitRequest()
        fun deepLinkToAlertRequest(alert: PlayByPlayBodyAlert)
    }

    /**
     * [registerListener]
     * @param listener: [UiServiceCallback]
     */
    internal fun registerListener(listener: UiServiceCallback){
        // Removing before adding moves an existing listener to the end instead of adding it twice.
        // Example: with [A, B], registering A gives [B, A].
        if(callbackListenerList.contains(listener)) {
            callbackListenerList.remove(listener)
        }
        callbackListenerList.add(listener)
    }

    /**
     * [unregisterListener]
     * @param listener: [UiServiceCallback]
     */
    internal fun unregisterListener(listener: UiServiceCallback){
        // Does nothing if the listener is not registered.
        if(callbackListenerList.contains(listener)) {
            callbackListenerList.remove(listener)
        }
    }

    /**
     * [executeVideoSwitchCallback]
     * @param type: [VideoSwitchType]
     */
    private fun executeVideoSwitchCallback(type: VideoSwitchType) {
        // Calls each listener in registration order with the same type.
        callbackListenerList.forEach {
            it.videoSwitchRequest(type)
        }
    }

    /**
     * [updateVideoSwitchRequest]
     * This function call [executeVideoSwitchCallback]
     * @param type
     *
     */
    private fun updateVideoSwitchRequest(type: VideoSwitchType) {
        executeVideoSwitchCallback(type = type)
    }

    /**
     * [executeVideoSwitchEndOfPlayRequestCallback]
     * @param videoId: String
     */
    private fun executeVideoSwitchEndOfPlayRequestCallback(videoId: String) {
        callbackListenerList.forEach {
            it.videoSwitchEndOfPlayRequest(videoId)
        }
    }

    /**
     * [updateVideoSwitchEndOfPlayRequest]
     * This function call [executeVideoSwitchEndOfPlayRequestCallback]
     * @param videoId
     *
     */
    private fun updateVideoSwitchEndOfPlayRequest(videoId: String) {
        executeVideoSwitchEndOfPlayRequestCallback(videoId = videoId)
    }

    /**
     * This function call [updateVideoSwitchEndOfPlayRequest]
     * @param videoId
     */
    fun videoSwitchEndOfPlayRequest(videoId: String) {
        // Public entry point. Every registered listener gets the same videoId.
        updateVideoSwitchEndOfPlayRequest(videoId = videoId)
    }

    /**
     * [executeRequestVideoMetadataUpdateRequestCallback]
     * @param videoId: String
     */
    private fun executeRequestVideoMetadataUpdateRequestCallback(videoId: String? = null) {
        // A null id is passed to listeners unchanged.
        callbackListenerList.forEach {
            it.requestVideoMetadataUpdateRequest(videoId)
        }
    }

    /**
     * This function call [executeRequestVideoMetadataUpdateRequestCallback]
     * @param videoId
     *
     */
    private fun updateRequestVideoMetadataUpdateRequest(videoId: String? = null) {
        executeRequestVideoMetadataUpdateRequestCallback(videoId = videoId)
    }

    /**
     * This function call [updateRequestVideoMetadataUpdateRequest]
     * @param videoId
     */
    fun requestVideoMetadataUpdateRequest(videoId: String? = null) {
        updateRequestVideoMetadataUpdateRequest(videoId = videoId)
    }

    /**
     * [executeRequestVideoMetadataInitRequestCallback]
     */
    private fun executeRequestVideoMetadataInitRequestCallback() {
        // Calls every listener's init request in list order; the method takes no arguments.
        callbackListenerList.forEach {
            it.requestVideoMetadataInitRequest()
        }
    }

    /**
     * This function call [executeRequestVideoMetadataInitRequestCallback]
     */
    private fun updateRequestVideoMetadataInitRequest() {
        executeRequestVideoMetadataInitRequestCallback()
    }

    /**
     * This function call [updateRequestVideoMetadataInitRequest]
     */
    fun requestVideoMetadataInitRequest() {
        // Public entry point of the private chain that ends in
        // executeRequestVideoMetadataInitRequestCallback.
        updateRequestVideoMetadataInitRequest()
    }

    /**
     * This function call [executeEndOfPlayReplayRequestCallback]
     */
    fun replayEndOfPlayRequest(){
        // Public entry point. The private chain ends in executeEndOfPlayReplayRequestCallback.
        updateEndOfPlayReplayRequest()
    }

    /**
     * Notifies every listener through [UiServiceCallback.endOfPlayReplayRequest]
     */
    private fun executeEndOfPlayReplayRequestCallback(){
        // Iterates over the live list in registration order.
        callbackListenerList.forEach {
            it.endOfPlayReplayRequest()
        }
    }

    /**
     * This function call [executeEndOfPlayReplayRequestCallback]
     */
    private fun updateEndOfPlayReplayRequest(){
        executeEndOfPlayReplayRequestCallback()
    }

    /**
     * This function call [updateDivaCloseRequest]
     */
    fun divaCloseRequest(){
        // Public close entry point. Its chain iterates over a copy of the listener list.
        updateDivaCloseRequest()
    }

    /**
     * This function call [updateDeepLinkToAlertRequest]
     */
    fun deepLinkToAlertRequest(alert: PlayByPlayBodyAlert) {
        // Public entry point. The same alert object goes to every listener.
        updateDeepLinkToAlertRequest(alert = alert)
    }

    /**
     * This function call [executeDivaCloseRequestCallback]
     */
    private fun updateDivaCloseRequest(){
        executeDivaCloseRequestCallback()
    }

    /**
     * This function call [executeDeepLinkToAlertRequestCallback]
     * @param alert
     */
    private fun updateDeepLinkToAlertRequest(alert: PlayByPlayBodyAlert) {
        executeDeepLinkToAlertRequestCallback(alert = alert)
    }

    /**
     * Notifies every listener through [UiServiceCallback.deepLinkToAlertRequest]
     * @param alert
     */
    private fun executeDeepLinkToAlertRequestCallback(alert: PlayByPlayBodyAlert) {
        // Iterates over the live list in registration order.
        callbackListenerList.forEach {
            it.deepLinkToAlertRequest(alert)
        }
    }
    /**
     * Notifies every listener through [UiServiceCallback.divaCloseRequest]
     */
    private fun executeDivaCloseRequestCallback(){
        // iterate over a copy: the engine's close unregisters the listeners
        callbackListenerList.toList().forEach {
            // Because a copy is iterated, each listener registered when the call started is
            // notified, even if an earlier listener unregisters the others.
            it.divaCloseRequest()
        }
    }


    /**
     * This function call [executeVideoSwitchCallback] after
     * [modulesProvider.highlightsModule.handlePromotionDismissal] and
     * [modulesProvider.highlightsModule.requestFullMatch]
     * @param type
     */
    fun videoSwitchRequest(type: VideoSwitchType) {
        // The highlights module calls run first, in this order, and the listeners are notified
        // only after both return.
        modulesProvider.highlightsModule.requestFullMatch(false)
        modulesProvider.highlightsModule.handlePromotionDismissal()
        updateVideoSwitchRequest(type = type)
    }

}
