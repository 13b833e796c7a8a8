/*
 * Hosts a video player engine inside an Android fragment. The companion create functions build a
 * service locator and engine, connect them through setupEngine and start the engine before the
 * fragment is returned. Most lifecycle callbacks publish to a matching EventStream so other
 * modules can react, while the fragment itself manages window flags, orientation locks, a
 * picture-in-picture listener, VR orientation and a full-screen settings dialog. The engine, the
 * service locator and the initialized flag are shared state that most callbacks check first; when
 * one is missing, the callbacks fall back to base behaviour or an empty view. Back presses go
 * through handleBack, and teardown runs through onDestroyView and onDestroy, which releases the
 * engine and clears references through dispose.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.api.player.PlayerAction2
import com.renrovo.divacorelib.domain.featuremanager.DivaFeaturesManager as FeaturesManager
import com.renrovo.divacorelib.domain.multiview.MultiviewSession
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.entitlement.EntitlementManager
import com.renrovo.divacorelib.utils.ActivityReference
import com.renrovo.divamobilelib.DivaEngine
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.plugin.StatefulPlugin as Plugin
import com.renrovo.divamobilelib.plugin.PluginController
import com.renrovo.divamobilelib.services.ActivityService.VideoDisplayMode
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.ui.AdditionalInfo.AdditionalInfo
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.OrientationManager
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.logging4.AppLogger
import app.defaults.hasStereo as is360
import playertype.PlayerType
import androidx.lifecycle.lifecycleScope
import java.util.UUID

open class DivaFragment : Fragment(), IDivaFragment, MultiviewSession {
    /**
     * True between onResume and onPause.
     */
    override var isForeground = false
    override var playerWrapper: PlayerWrapperFrameLayout? = null
    private var additionalInfo: AdditionalInfo? = null
    private var layout: ModularConstraintLayout? = null
    override var entitlementManager: EntitlementManager? = null
    var divaEngine: DivaEngine? = null
    var modulesProvider: ServiceLocator? = null
    /**
     * Set once onCreateView inflates the player layout; onDestroyView destroys the layout only
     * when this is true.
     */
    private var layoutInflated = false
    /**
     * Set by the create functions. Without it, onCreateView removes the fragment and returns an
     * empty view, and onViewCreated and onDestroyView skip their work.
     */
    private var initialized = false
    /**
     * Carried as the payload of the start, resume, pause and stop streams. onResume clears it, and
     * while it is true onDestroy keeps the engine and service locator alive.
     */
    private var resumePending = false
    /**
     * Marks that onCreate pushed a landscape orientation, so onDestroy pops exactly one entry and
     * then resets the flag.
     */
    private var orientationLocked = false
    private var hostFragmentManager: FragmentManager? = null
    private var containerId = 0

    private var settingsView: HdrSettingsView? = null

    /**
     * Rebuilt around settingsView each time settings are shown; null when no dialog exists.
     */
    private var settingsDialog: FullScreenDialog? = null

    /**
     * True between enterVrMode and exitVrMode. This lets onCreateView undo the VR orientation when
     * uiService no longer reports VR mode.
     */
    private var vrModeRequested = false

    /**
     * Registered in setupEngine as the plugin manager's state resolver. It passes the engine's
     * service locator, which may be null, together with the API.
     */
    private fun callbackCheckWildCard(plugin: Plugin) =
        plugin.checkState(divaEngine?.modulesProvider, api)

    /**
     * Created lazily on the fragment's lifecycleScope. The create functions load listeners into
     * it, and onDestroy disposes it.
     */
    override val api: WatchTogetherApi by lazy {
        WatchTogetherApi(lifecycleScope)
    }

    /**
     * Gets the two plugin callbacks in setupEngine and configuration changes in
     * onConfigurationChanged; disposed in onDestroy.
     */
    override val pluginManager: PluginController by lazy {
        PluginController()
    }

    /**
     * Does nothing when there is no engine, service locator or overlay service. Called from
     * onPause and updateConfiguration.
     */
    private fun stopPollingTimer() =
        divaEngine?.modulesProvider?.customOverlayService?.stopPollingTimer()

    /**
     * Registered in setupEngine as the plugin listener.
     */
    private fun callbackMonitoringDiva(plugin: Plugin) =
        plugin.divaMonitoringEvents(divaEngine?.modulesProvider, api)

    /**
     * Each stream is fed by the lifecycle callback of the same name.
     */
    override var onConfigurationChanged: EventStream<Configuration> = EventStream()
    override var onPlayerViewChanged: EventStream<ViewGroup> = EventStream()
    override var onActivityCreated: EventStream<Unit> = EventStream()
    override var onAttached: EventStream<Unit> = EventStream()
    override var onCreate: EventStream<Unit> = EventStream()
    override var onCreateView: EventStream<Unit> = EventStream()
    override var onViewCreated: EventStream<View> = EventStream()
    override var onStart: EventStream<Boolean> = EventStream()
    override var onResume: EventStream<Boolean> = EventStream()
    override var onPause: EventStream<Boolean> = EventStream()
    override var onStop: EventStream<Boolean> = EventStream()
    override var onDestroy: EventStream<Unit> = EventStream()
    override var onDestroyView: EventStream<Unit> = EventStream()
    override var onDetach: EventStream<Unit> = EventStream()
    override var onBackPress: EventStream<Unit> = EventStream()
    override var onPictureInPictureModeChanged: EventStream<Boolean> = EventStream()
    /**
     * Built on first access, which also registers it as a listener on the player and video APIs.
     */
    // The feature manager as the engine (the device orientation) and the skip-interval module reach it.
    val orientationState: FeaturesManager get() = featureManager
    fun featureManagers(): FeaturesManager = featureManager
    // The API in the getter form the media analytics call.
    @JvmName("apiOf") fun getApi(): WatchTogetherApi = api

    /**
     * Because it is lazy, the two listeners are registered at most once, on whichever of
     * featureManager, orientationState or featureManagers() is read first.
     */
    val featureManager: FeaturesManager by lazy {
        val featureManager = FeaturesManager(lifecycleScope)
        api.playerApi.registerListener(featureManager)
        api.videoApi.registerListener(featureManager)
        featureManager
    }
    private var fullscreenOnBack = true
    /**
     * Shut down in onDestroyView; exposed through getLifecycleHelper.
     */
    private val lifecycleHelper = BackgroundExecutor()
    /**
     * Fixed for each fragment instance and returned as the multiview session ID.
     */
    private val instanceId: UUID = UUID.randomUUID()

    /**
     * Added to the activity in onCreateView and removed in onDestroyView.
     */
    private val pipListener = Consumer<PictureInPictureModeChangedInfo> { info ->
        val sdkInt = Build.VERSION.SDK_INT
        // On API 31 and above, leaving picture-in-picture tells the PiP service that the window
        // can be closed.
        if (sdkInt >= 31 && !info.isInPictureInPictureMode) {
            modulesProvider?.nativePipService?.pipCanBeClosed()
        }
        // Entering picture-in-picture dismisses any open settings dialog, since it cannot be used
        // in the small window.
        if (info.isInPictureInPictureMode) {
            dismissSettingsDialog()
        }
        onPictureInPictureModeChanged.value = info.isInPictureInPictureMode
        // A fragment that is only CREATED has been stopped. If auto-enter PiP is on when a change
        // arrives in that state, the engine is deactivated.
        if (lifecycle.currentState == Lifecycle.State.CREATED && sdkInt >= 31) {
            if (modulesProvider?.nativePipService?.pipIsAutoEnter() == true) {
                divaEngine?.setActive(false)
            }
        }
    }

    /**
     * Builds a fresh settings dialog. It dismisses any current one, then, if an engine exists,
     * detaches settingsView from its current parent, because an Android view can have only one
     * parent. It then wraps the view in a new non-cancelable FullScreenDialog. settingsView must
     * already exist, which onCreateView provides. showSettings(true) shows the dialog right after.
     */
    private fun hideSettingsDialog() {
        dismissSettingsDialog()

        if (divaEngine == null) return
        var p = settingsView?.parent
        if (p != null) {
            p = p as? ViewGroup
            p?.removeView(settingsView)
        }
        settingsDialog = FullScreenDialog(requireActivity(), settingsView!!).apply {
            setCancelable(false)
        }
    }

    /**
     * Nulling the field makes repeated calls do nothing and lets the next show build a new dialog.
     */
    private fun dismissSettingsDialog() {
        settingsDialog?.dismiss()
        settingsDialog = null
    }

    private fun addToContainer(fragmentManager: FragmentManager?, containerId: Int) {
        detachAndCommit()
        fragmentManager ?: return
        val ft = fragmentManager.beginTransaction()
        ft.add(containerId, this)
        ft.commit()
        fragmentManager.executePendingTransactions()
    }

    private var savedWindowFlags: Int? = null

    /**
     * Writes back the flags saved by saveAndSetWindowFlags. Only bits within the 0xFFFF mask are
     * replaced, and this includes the keep-screen-on and fullscreen flags added there. Clearing
     * the saved value turns a second call into a no-op. A null service locator does not cause a
     * skip, because null == false is false.
     */
    private fun restoreWindowFlags() {
        if (modulesProvider?.playerOptions?.manageWindowFlags() == false) return
        savedWindowFlags?.let {
            activity?.window?.setFlags(it, 0xFFFF)
        }
        savedWindowFlags = null
    }

    /**
     * Saves the whole flag word and then adds keep-screen-on and fullscreen. It must pair with
     * restoreWindowFlags: a second call before a restore would save the already changed flags.
     */
    private fun saveAndSetWindowFlags() {
        if (modulesProvider?.playerOptions?.manageWindowFlags() == false) return
        savedWindowFlags = activity?.window?.attributes?.flags

        activity?.window?.addFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN))
    }

    fun setLayout(s: ModularConstraintLayout?) {
        layout = s
    }

    fun setContainerId(h1: Int) {
        containerId = h1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logDebug(".")
        val emptyView = View(context)
        // Without a service locator nothing is inflated; the empty view still meets the non-null
        // return type.
        val currentMpi = modulesProvider ?: return emptyView

        // A fragment not built by create removes itself from its fragment manager.
        if (!initialized) {
            detachAndCommit()
            return emptyView
        }
        // Added for each view on its activity; onDestroyView removes it.
        requireActivity().addOnPictureInPictureModeChangedListener(pipListener)

        // Fullscreen players keep the screen on and hide the status bar until onDestroyView
        // restores the saved flags.
        if (currentMpi.uiService.playerSize == PlayerMode.FULLSCREEN) {
            saveAndSetWindowFlags()
        }

        // Inflate the appropriate layout based on conditions
        val currentLayout = if (currentMpi.playerOptions.useCompactLayout()) {
            R.layout.fragment_player_compact
        } else if (currentMpi.uiService.playerSize == PlayerMode.MODALVIDEO) {
            R.layout.fragment_player_modal
        } else {
            R.layout.fragment_player
        }

        // The cast requires the root of every chosen layout to be a BackAwareConstraintLayout.
        val layout = inflater.inflate(currentLayout, container, false) as BackAwareConstraintLayout
        this.layout = layout

        // The layout is initialized with the service locator before its child views are looked up
        // and before onCreateView subscribers are notified.
        layout.initialize(currentMpi)
        layoutInflated = true

        // Retrieve views using findViewById
        playerWrapper = layout.findViewById(R.id.player_wrapper)
        additionalInfo = layout.findViewById<AdditionalInfo>(R.id.additional_info)

        onCreateView.value = Unit
        // Applies the current configuration once, so the tablet polling rule holds before any
        // change event arrives.
        updateConfiguration(resources.configuration)

        // Subscribed with this fragment as the key. onDestroyView unsubscribes it, so VR switches
        // are followed only while a view exists.
        currentMpi.uiService.vrModeChanged.subscribe(this) { isVrMode ->
            if (isVrMode)
                enterVrMode()
            else
                exitVrMode()
        }

        // Handles VR mode that ended while no subscription was active by popping the orientation
        // that enterVrMode pushed.
        if (vrModeRequested && !currentMpi.uiService.vrMode)
            exitVrMode()

        layout.requestFocus()

        onConfigurationChanged.value = resources.configuration

        // A new settings view is made for each created view and destroyed in onDestroy or dispose.
        settingsView = HdrSettingsView(requireContext())
        settingsView?.initialize(currentMpi)
        return layout
    }

    /**
     * Teardown runs in this order: publish, release the orientation lock from onCreate, and
     * dispose the API and plugins. Next, for fullscreen-on-back players whose engine is still
     * open, the host listener is told of the exit. Last, unless a resume is pending, the engine
     * and service locator are released and references are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDestroy.value = Unit
        if (orientationLocked) {
            OrientationManager.popOrientation(activity as Activity)
            orientationLocked = false
        }
        AppLogger.logDebug("destroying divaFragment: ${this.hashCode()} with divaEngine: ${divaEngine?.hashCode() ?: "null"}")
        api.dispose()
        pluginManager.dispose()
        // Example: a player with fullscreenOnBack true destroyed with an open engine calls onExit;
        // one with fullscreenOnBack false does not.
        if (divaEngine?.isClosed() == false && fullscreenOnBack)
            divaEngine?.configuration?.divaListener?.onExit()
        if (!resumePending) {
            divaEngine?.release()
            modulesProvider?.dispose()
            dispose()
        }
        settingsView?.destroy()
    }

    /**
     * Open so that subclasses can extend it. It reads activity as non-null, so it must only run
     * while attached. Example: on a tablet in landscape with a fullscreen player, isPortrait is
     * false, so polling stops. In portrait, polling continues only if the player size counts as
     * fullscreen. On phones it never stops here.
     */
    open fun updateConfiguration(configuration: Configuration) {
        val currentMpi = modulesProvider ?: return
        val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // on tablets the custom overlay polling stops unless fullscreen in portrait
        if (!DeviceUtils.isPhone(activity as Activity) &&
            (!currentMpi.uiService.playerSize.isFullscreen() || !isPortrait)
        ) {
            stopPollingTimer()
        }
    }

    /**
     * Pops one orientation entry, pairing with the push in enterVrMode; does nothing when
     * detached.
     */
    open fun exitVrMode() {
        val act = activity ?: return
        vrModeRequested = false
        OrientationManager.popOrientation(act)
    }

    override fun onDestroyView() {
        // Undoes the fullscreen window flags set in onCreateView.
        restoreWindowFlags()
        val layout = layout
        // Without an engine, layout, service locator or initialization, only the base teardown
        // follows.
        if (divaEngine == null || layout == null || modulesProvider == null) {
            super.onDestroyView()
            return
        }

        // Fragments that were not initialized never inflated a layout or subscribed anything, so
        // only the base teardown runs.
        if(!initialized){
            super.onDestroyView()
            return
        }

        // Removes the PiP listener added in onCreateView, so the activity stops calling back into
        // a fragment without a view.
        requireActivity().removeOnPictureInPictureModeChangedListener(pipListener)

        modulesProvider?.uiService?.vrModeChanged?.unsubscribe(this)

        // Destroys the layout only if onCreateView got as far as inflating it.
        if (layoutInflated) {
            layout.destroy()
        }

        lifecycleHelper.shutdown()

        // set to null the existing onClickListeners
        val backAwareLayout = layout as BackAwareConstraintLayout
        backAwareLayout.onBackPressedListener = null
        val btnFs = backAwareLayout.findViewById<View>(R.id.fullscreen_button)
        btnFs?.setOnClickListener(null)

        // Tells the UI service that the player is closing before onDestroyView subscribers run.
        modulesProvider?.uiService?.divaCloseRequest()
        onDestroyView.value = Unit

        super.onDestroyView()
    }

    /**
     * Pushes landscape onto the orientation stack that OrientationManager keeps; exitVrMode pops
     * it.
     */
    open fun enterVrMode() {
        val act = activity ?: return
        vrModeRequested = true
        OrientationManager.pushOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * Clears the activity reference set in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        ActivityReference.clear()
        onDetach.value = Unit
    }

    fun setEngineFullscreen(isFullscreen: Boolean) {
        divaEngine?.setFullscreen(isFullscreen)
    }

    fun isEmbeddedFullscreen(): Boolean {
        return (modulesProvider?.uiService?.playerSize) == PlayerMode.EMBEDDED_FULLSCREEN
    }

    fun getAdditionalInfo(): AdditionalInfo? {
        return additionalInfo
    }

    override fun setVisible(visible: Boolean) {
        api.playerApi.sendPlayerCommand(PlayerAction2.MuteAction(visible))
    }

    /** A multiview session brought back plays again. */
    override fun resume() {
        api.playerApi.sendPlayerCommand(PlayerAction2.PlayAction())
    }

    fun getHostFragmentManager(): FragmentManager? {
        return hostFragmentManager
    }

    fun getLifecycleHelper(): BackgroundExecutor {
        return lifecycleHelper
    }

    fun isLayoutInflated(): Boolean {
        return layoutInflated
    }

    /**
     * Leaving the foreground stops the overlay polling timer.
     */
    override fun onPause() {
        AppLogger.logDebug(".")
        super.onPause()
        this.isForeground = false
        this.onPause.value = this.resumePending
        stopPollingTimer()
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun getLayout(): ModularConstraintLayout? {
        return layout
    }

    fun getContainerId(): Int {
        return containerId
    }

    /**
     * Must be called before the fragment creates its view, because without a service locator
     * onCreateView returns an empty view. The create functions call it right after building the
     * engine.
     */
    fun setupEngine(engine: DivaEngine, modulesProvider: ServiceLocator) {
        divaEngine = engine
        this.modulesProvider = modulesProvider

        pluginManager.registerPluginListener(::callbackMonitoringDiva)
        pluginManager.registerStateResolver(::callbackCheckWildCard)
    }

    /**
     * resumePending is read before it is cleared, so onResume subscribers see the pending state
     * that this resume ends.
     */
    override fun onResume() {
        AppLogger.logDebug(".")
        super.onResume()

        isForeground = true
        val isResuming = resumePending
        resumePending = false
        this.onResume.value = isResuming
    }


    fun isFullscreenOnBack(): Boolean {
        return fullscreenOnBack
    }

    /**
     * Specular method to hide
     */
    override fun show() {
        // The second argument tells the media player service whether modal video mode is on; the
        // first is false here.
        modulesProvider?.mediaPlayerService?.resumedFromBackground(
            false,
            modulesProvider?.modalVideoService?.modalVideoMode == true
        )
    }

    override fun onStart() {
        AppLogger.logDebug(".")
        super.onStart()
        this.onStart.value = this.resumePending
    }

    /**
     * Specular method to <code>show</code>
     */
    override fun hide() {
        // Reports whether native PiP mode is active, with false as the first argument.
        modulesProvider?.mediaPlayerService?.goingToBackground(
            false,
            modulesProvider?.nativePipService?.isInPipMode() == true
        )
    }

    override fun onStop() {
        AppLogger.logDebug(".")
        super.onStop()
        this.onStop.value = this.resumePending
    }

    /**
     * Publishes the created view and, if the layout has a player wrapper, that wrapper. Nothing is
     * published for a fragment that was not initialized.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(createdView: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug(".")
        if (!initialized) return
        this.onViewCreated.value = createdView
        val pw = playerWrapper ?: return
        this.onPlayerViewChanged.value = pw

        // Only ACTION_DOWN counts, so each gesture resets the end-of-play modules once. Returning
        // false leaves the event unconsumed.
        this.layout?.setOnTouchListener { _, event ->
            // any touch resets the end of play modules
            if (event.action == MotionEvent.ACTION_DOWN) {
                modulesProvider?.endOfPlayModule?.relatedModule?.onUserInteraction()
                modulesProvider?.endOfPlayModule?.upNextModule?.onUserInteraction()
            }
            false
        }
    }

    /**
     * Removes this fragment through the fragment manager that currently holds it, then runs the
     * transaction at once. If running it immediately throws, for example while the manager is
     * already executing transactions, the flush is retried by posting to the current thread's
     * looper. It does nothing when no fragment manager holds the fragment.
     */
    fun detachAndCommit() {
        val fragmentManager = this.fragmentManager
        fragmentManager?.apply {
            val ft = beginTransaction()
            ft.remove(this@DivaFragment)
            ft.commit()
        }
        fragmentManager?.apply {
            try {
                executePendingTransactions()
            } catch (e: Exception) {
                Handler().post { fragmentManager?.executePendingTransactions() }
            }
        }
    }

    fun requestVideoMetadataUpdate(contentId: String?) {
        modulesProvider?.uiService?.requestVideoMetadataUpdateRequest(contentId)
    }

    fun setAdditionalInfo(info: AdditionalInfo?) {
        this.additionalInfo = info
    }

    fun setHostFragmentManager(fragmentManager: FragmentManager?) {
        this.hostFragmentManager = fragmentManager
    }

    fun setLayoutInflated(inflated: Boolean) {
        this.layoutInflated = inflated
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun setFullscreenOnBack(fullscreenOnBack: Boolean) {
        this.fullscreenOnBack = fullscreenOnBack
    }

    override fun getPlayerType(): PlayerType = PlayerType.Default

    override fun getSessionId(): UUID = instanceId

    override fun setMultiviewMode() {
        modulesProvider?.uiService?.playerSize = PlayerMode.EMBEDDED_MULTIVIDEO
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.onActivityCreated.value = Unit
    }

    /**
     * A fullscreen-on-back player is not closed; its size is set to FULLSCREEN instead. Otherwise
     * the engine closes.
     */
    override fun close() {
        if (fullscreenOnBack)
            modulesProvider?.uiService?.playerSize = PlayerMode.FULLSCREEN
        else
            divaEngine?.close()
    }

    /**
     * ActivityReference holds the host activity until onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // prevents the fragment from being destroyed on activity recreation
        retainInstance = true

        ActivityReference.set(activity)
        this.onAttached.value = Unit
    }

    /**
     * On a phone with a fullscreen, non-compact player, the activity is locked to sensor
     * landscape. A tablet, or a phone using the compact layout, keeps its orientation.
     * modulesProvider must already be set, or no lock happens, and activity is read as non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logDebug(".")
        super.onCreate(savedInstanceState)
        onCreate.value = Unit

        val mpi = modulesProvider
        val isUIVideoFullscreen = mpi?.uiService?.playerSize?.isFullscreen() ?: false
        val isPhone = DeviceUtils.isPhone(activity as Activity)

        if (isUIVideoFullscreen && isPhone && mpi?.playerOptions?.useCompactLayout() == false) {
            OrientationManager.pushOrientation(activity as Activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            orientationLocked = true
        }
    }

    /**
     * Cases are checked in order and the first match wins. Missing metadata gives UNKNOWN and a
     * connected Chromecast gives CHROMECAST. A modal player gives MODAL_VR, MODAL_360 or MODAL.
     * Then come VR mode, multiview, is360 and finally MODE_SINGLE. Example: an is360 video shown
     * fullscreen with VR off and no cast gives MODE_360. The first checks read through the
     * engine's service locator, the later ones through this fragment's own.
     */
    override val currentDisplayMode: VideoDisplayMode
        get() {
            val metadata = divaEngine?.modulesProvider?.videoMetadataService?.videoMetadata
                ?: return VideoDisplayMode.UNKNOWN

            val is360Mode = metadata.is360()

            return when {
                divaEngine?.modulesProvider?.chromecastService?.connectionState == ChromecastConnectionState.CONNECTED -> {
                    VideoDisplayMode.CHROMECAST
                }

                divaEngine?.modulesProvider?.uiService?.playerSize == PlayerMode.MODALVIDEO -> {
                    if (is360Mode)
                        if (divaEngine?.modulesProvider?.uiService?.vrMode == true)
                            VideoDisplayMode.MODAL_VR
                        else
                            VideoDisplayMode.MODAL_360
                    else
                        VideoDisplayMode.MODAL
                }

                modulesProvider?.uiService?.vrMode == true -> {
                    VideoDisplayMode.MODE_VR
                }

                modulesProvider?.uiService?.playerSize?.isMultiview() == true -> {
                    VideoDisplayMode.MULTIVIEW
                }

                is360Mode -> {
                    VideoDisplayMode.MODE_360
                }

                else -> {
                    VideoDisplayMode.MODE_SINGLE
                }
            }
        }

    override val fragment: Fragment
        get() = this

    /**
     * Returns true when the back press was consumed here. Layers close one per press in a fixed
     * order: modal player, panel, settings, enhanced timeline details, tablet overlay, VR mode,
     * then fullscreen zoom, overlays and menus. Example: with settings open in VR mode, the first
     * press hides settings and the second leaves VR.
     */
    override fun handleBack(): Boolean {
        AppLogger.logDebug(".")
        AppLogger.logDebug("handleback divaFragment: ${this.hashCode()} with divaEngine: ${divaEngine?.hashCode() ?: "null"}")

        val currentDivaEngine = divaEngine ?: return false
        val currentMpi = modulesProvider ?: return false

        // The VR-disable event is tracked on every press made in VR mode, before any layer is
        // chosen.
        if (currentMpi.uiService.vrMode) {
            currentMpi.analyticsDispatcher.track360VrDisable(false)
        }

        //Modal mode
        if (currentMpi.modalVideoService.modalVideoMode) {
            // modal vr case
            val modalEngine = currentMpi.modalVideoService.modalEngine.get() as DivaEngine?

            if (modalEngine?.modulesProvider?.uiService?.vrMode == true) {
                // A modal engine in VR mode gets the back press through its own fragment, so its
                // layers close first.
                val vrModalEngine = currentMpi.modalVideoService.modalEngine.get() as DivaEngine?
                vrModalEngine?.modulesProvider?.activityService?.divaFragment?.handleBack()
                return true
            }

            // back from modal mode
            activity?.let { act ->
                currentMpi.modalVideoService.close(currentMpi, act)
            }
            return true
        }

        if (currentMpi.panelService.visible == true) {
            currentMpi.panelService.visible = false
            return true
        }

        if (currentMpi.uiService.settingsVisible) {
            currentMpi.uiService.settingsVisible = false
            return true
        }

        if (currentMpi.uiService.enhancedTimelineDetailsVisibility) {
            currentMpi.uiService.enhancedTimelineDetailsVisibility = false
            return true
        }

        if (currentMpi.uiService.tabletOverlayActive) {
            currentMpi.uiService.tabletOverlayActive = false
            currentMpi.menuService.closeOverlay()
            currentMpi.menuService.closeMenu()
            return true
        }

        if (currentMpi.uiService.vrMode) {
            currentMpi.uiService.vrMode = false
            return true
        }

        // An embedded windowed player tells the engine about the press but returns false, so the
        // host handles back as well.
        if (currentMpi.uiService.playerSize == PlayerMode.EMBEDDED_WINDOWED) {
            currentDivaEngine.notifyBack(true)
            return false
        } else if (currentMpi.uiService.playerSize == PlayerMode.FULLSCREEN) {
            currentMpi.uiService.zoomMode.active = false
            this.onBackPress.value = Unit
            currentMpi.menuService.closeOverlay()
            currentMpi.menuService.closeMenu()
            currentMpi.menuService.closeContextualOverlay()
            return true
        }
        // Any other player size leaves back handling to the host.
        return false
    }

    /**
     * Local rules run first, then plugins, then stream subscribers.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateConfiguration(newConfig)
        pluginManager.notifyConfigurationChanged(newConfig)
        this.onConfigurationChanged.value = newConfig
    }

    /**
     * true builds a fresh dialog and shows it full screen; false closes the current dialog if one
     * exists.
     */
    override fun showSettings(toggle: Boolean) {
        if (toggle) {
            hideSettingsDialog()
            settingsDialog?.showFullScreen()
        } else {
            settingsDialog?.close()
        }
    }

    /**
     * After this, calls through the engine and service locator do nothing because they are
     * null-checked, and a later onCreateView returns an empty view.
     */
    override fun dispose() {
        settingsView?.destroy()
        this.divaEngine = null
        this.modulesProvider = null
    }

    override fun forceChangeOrientation() {
        divaEngine?.modulesProvider?.activityService?.changeOrientation()
    }

    companion object {
        /**
         * PlayerDisplayMode.EMBED maps to EMBEDDED_WINDOWED and any other mode maps to FULLSCREEN.
         * initialized is set first so that the fragment builds its view. Listeners are loaded into
         * the API before the engine exists. An EntitlementManager is made only when the
         * configuration has an entitlement provider. The engine starts before the fragment is
         * returned, and so before it is attached.
         */
        fun create(divaConfiguration: DivaConfiguration, playerMode: PlayerDisplayMode, vararg apisListeners: DivaListener): DivaFragment {
            val fragment = DivaFragment()

            fragment.setInitialized(true)

            val playerSize = when (playerMode) {
                PlayerDisplayMode.EMBED -> PlayerMode.EMBEDDED_WINDOWED
                else -> PlayerMode.FULLSCREEN
            }

            val modulesProvider = ServiceLocator(fragment, divaConfiguration, playerSize, playerMode)
            fragment.api.loadAll(arrayOf<DivaListener?>(*apisListeners))
            val engine = DivaEngine(modulesProvider, divaConfiguration)
            fragment.setupEngine(engine, modulesProvider)

            fragment.entitlementManager = divaConfiguration.entitlementProvider?.let {
                EntitlementManager(it, fragment.lifecycleScope, modulesProvider.stringResolverService)
            }
            engine.start()

            AppLogger.logDebug("created divaFragment: ${fragment.hashCode()} with divaEngine: ${engine.hashCode()}")

            // fullscreenOnBack follows the chosen size and decides how close() and onDestroy treat
            // the player.
            fragment.setFullscreenOnBack(playerSize.isFullscreen())
            return fragment
        }

        /**
         * Follows the same sequence, but the caller picks the PlayerMode directly and the service
         * locator always gets PlayerDisplayMode.FULLSCREEN.
         */
        fun create(divaConfiguration: DivaConfiguration, playerSizes: PlayerMode, vararg apisListeners: DivaListener): DivaFragment {
            val fragment = DivaFragment()
            fragment.setInitialized(true)
            val modulesProvider = ServiceLocator(fragment, divaConfiguration, playerSizes, PlayerDisplayMode.FULLSCREEN)
            fragment.api.loadAll(arrayOf<DivaListener?>(*apisListeners))
            val engine = DivaEngine(modulesProvider, divaConfiguration)
            fragment.setupEngine(engine, modulesProvider)
            fragment.entitlementManager = divaConfiguration.entitlementProvider?.let {
                EntitlementManager(it, fragment.lifecycleScope, modulesProvider.stringResolverService)
            }

            engine.start()

            AppLogger.logDebug("created divaFragment: ${fragment.hashCode()} with divaEngine: ${engine.hashCode()}")


            fragment.setFullscreenOnBack(playerSizes.isFullscreen())
            return fragment
        }
    }
}
