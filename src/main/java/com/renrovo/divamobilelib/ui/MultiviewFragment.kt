/*
 * Runs a multiview player screen built around one primary DivaFragment. It also forwards every
 * IDivaFragment call to that primary player. The MultiViewModel's multiView holds the live player
 * instances and a list of references that pair each video id with a player session id. The view
 * observes those instances to rearrange four container views, switch orientation and hide system
 * bars. The video list dialog calls back through MultiviewCallback: shouldRetry adds a player, and
 * isAllowed removes one. New players are built from the configuration and listeners that only the
 * companion factory methods store.
 */
package com.renrovo.divamobilelib.ui

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.defaults.getMessageOrPlaceholder
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.api.multiview.MultiviewListener
import com.renrovo.divacorelib.api.video.VideoListener
import com.renrovo.divacorelib.domain.multiview.DivaInstanceReference
import com.renrovo.divacorelib.domain.multiview.MultiviewCallback
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.entitlement.EntitlementManager
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.ui.shared.DivaBaseFragment
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.databinding.VideoControlsBinding
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.plugin.PluginController
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.utils.OrientationManager
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.analytics.config.AnalyticsListener
import java.util.UUID

/**
 * Takes multiview events from each registered player as MultiviewListener and choices from the
 * video list dialog as MultiviewCallback. It serves host calls as IDivaFragment by delegating them
 * to divaFragment.
 */
class MultiviewFragment() : DivaBaseFragment(), MultiviewListener, MultiviewCallback, IDivaFragment {
    /**
     * Scoped to this fragment. It is created with the empty CreationExtras returned by the
     * override further down.
     */
    val viewModel: MultiViewModel by viewModels()
    /**
     * Only the factory methods set this. When it is null, shouldRetry adds no player and returns
     * false.
     */
    private var divaConfiguration: DivaConfiguration? = null
    /**
     * A single instance, so the exact object registered in onCreateView is the one unregistered in
     * onDestroyView.
     */
    private val videoMetadataListener = VideoMetadataListener(this)
    /**
     * Filled by the factory. shouldRetry passes only the AnalyticsListener entries on to each
     * added player. The list is emptied in onDestroy.
     */
    private val apiListeners: MutableList<DivaListener> = mutableListOf()
    /**
     * Flags saved by hideSystemUiVisibility. A null value means nothing is saved, so repeated
     * hides keep the first saved flags.
     */
    private var savedSystemUiVisibility: Int? = null

    /**
     * Keeps the references list matched to the primary player's current video. For example, if the
     * primary switches from video A to B, references for A are dropped and (B, primary session) is
     * added.
     */
    private class VideoMetadataListener(private val owner: MultiviewFragment) :
        VideoListener {
        override fun onVideoMetadataChanged(
            oldVideoMetadata: VideoMetadataClean?,
            videoMetadata: VideoMetadataClean?
        ) {
            // Matches on video id only, so references to the old video from any session are
            // removed, not just the primary's.
            owner.viewModel.multiView.references.removeIf { dr -> dr.instanceVideoId == oldVideoMetadata?.videoId }
            videoMetadata?.videoId?.let {
                owner.viewModel.multiView.references
                    .add(DivaInstanceReference(it, owner.divaFragment.sessionId))
            }
        }

        override fun onVideoReset() {
        }
    }

    /**
     * Falls back to a new, unattached DivaFragment when no reference was set (framework
     * recreation), and every such access yields a different instance.
     */
    val divaFragment: DivaFragment
        get() = fragmentRef ?: DivaFragment()
    /**
     * Null when the primary has no modules provider. Every analytics, UI-service and dictionary
     * call below goes through it null-safely, so those calls are skipped in that case.
     */
    val divaUtils: ServiceLocator?
        get() = this.divaFragment.modulesProvider
    /**
     * Held strongly, so the DivaFragment stays reachable while this fragment lives.
     */
    private var fragmentRef: DivaFragment? = null

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VideoControlsBinding

    /**
     * Used by the factory methods. The framework's no-argument constructor leaves fragmentRef
     * null.
     */
    constructor(fragment: DivaFragment) : this() {
        fragmentRef = fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bound to viewLifecycleOwner, so the callback is removed with the view. While it is
        // present it consumes back presses and emits them on the primary's onBackPress stream.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    getOnBackPress().emit(Unit)
                }
            }
        )

        binding = VideoControlsBinding.inflate(
            inflater,
            container,
            false
        )

        // containers is inherited. Clearing it first stops a recreated view from holding the
        // previous view's containers, and the four adds fix index order first to fourth.
        containers.clear()

        containers.add(binding.first)
        containers.add(binding.second)
        containers.add(binding.third)
        containers.add(binding.fourth)

        // Required so the data-binding layout can observe the ViewModel's LiveData with the view's
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Opens the multiview video list dialog (see clearDivaInstances). It does not remove
        // players directly.
        binding.closeButton.setOnClickListener {
            clearDivaInstances()
        }

        // Runs on every view creation. It adds the primary as an instance and then subscribes this
        // fragment to its multiview events.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.multiView.addInstance(divaFragment)
            divaFragment.api.multiviewApi.registerListener(this@MultiviewFragment)
        }

        // System UI visibility saved while more than one player is shown
        var previousSystemUiVisibility: Int? = null

        // The resource flag picks the mode. With it true, going from 1 to 2 players saves the
        // decor flags once and adds HIDE_NAVIGATION, and going back to 1 restores them. With it
        // false, more than one player forces landscape and immersive mode.
        viewModel.multiView.instances.observe(viewLifecycleOwner) { multiviews ->
            val isFullscreenEnable =
                resources.getBoolean(R.bool.multiview_fullscreen_enabled)
            if (isFullscreenEnable) {
                if (multiviews.size > 1) {
                    val decor = this.activity?.window?.decorView
                    if (decor != null) {
                        // Saved only on the first multi-player update, so going from 2 to 3
                        // players does not overwrite the original flags with already hidden ones.
                        if (previousSystemUiVisibility == null) previousSystemUiVisibility = decor.systemUiVisibility
                        decor.systemUiVisibility =
                            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    }
                } else {
                    val v = previousSystemUiVisibility
                    if (v != null) {
                        this.activity?.window?.decorView?.systemUiVisibility = v
                    }
                    previousSystemUiVisibility = null
                }
            } else {
                if (multiviews.size > 1) {
                    this.activity?.let { OrientationManager.forceLandscape(it) }
                    this.hideSystemUiVisibility()
                } else {
                    // Orientation and system UI are restored only when no orientation lock is
                    // held, so a lock survives dropping back to one player.
                    if (!OrientationManager.isOrientationLocked()) {
                        this.activity?.let { OrientationManager.unspecifyOrientation(it) }
                        this.restoreSystemUiVisibility()
                    }
                }
            }
            // Layout is rebuilt for the new player count, then the active instance is re-applied,
            // since the rebuild uses it too.
            updateRootView(binding.root, multiviews)
            updateLayout(binding.backAwareConstraintLayout, multiviews.size, viewModel.multiView.activeInstance.value)
            setActiveInstance(viewModel.multiView.activeInstance.value)
        }

        viewModel.multiView.activeInstance.observe(viewLifecycleOwner) {
            setActiveInstance(it)
        }

        binding.firstImage.setOnClickListener {
            handleBackPress()
        }
        binding.secondImage.setOnClickListener {
            showExitDialog()
        }

        // A null value tracks neither open nor close.
        viewModel.multiViewVisible.observe(viewLifecycleOwner) {
            if (it == true) {
                divaUtils?.analyticsDispatcher?.trackMultiviewOpen()
            }else if(it==false) {
                divaUtils?.analyticsDispatcher?.trackMultiviewClose()
            }
        }

        // Registered on each view creation and unregistered in onDestroyView, so exactly one
        // registration exists per live view.
        divaFragment.api.videoApi.registerListener(videoMetadataListener)

        return binding.root
    }

    /**
     * The false result is ignored by its only caller, the firstImage click listener.
     */
    private fun handleBackPress(): Boolean {
        getOnBackPress().emit(Unit)
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Passing false empties all references and commits the selection without emitting a
        // result.
        if (viewModel.multiViewVisible.value == true) {
            refreshSelection(false)
        }

        // Unlocks, then pops the orientation kept by OrientationManager for this activity. This
        // runs whether or not multiview was visible.
        this.activity?.let { currentActivity ->
            OrientationManager.unlock()
            OrientationManager.popOrientation(currentActivity)
        }

        divaFragment.api.videoApi.unregisterListener(videoMetadataListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, players added by shouldRetry receive no analytics listeners.
        apiListeners.clear()
    }

    /**
     * With emitResult true, keeps only the primary's references. For example,
     * [(A,p),(B,s2),(C,s3)] becomes [(A,p)]. With false, the list ends empty. Either way
     * commitSelection receives the same flag.
     */
    private fun refreshSelection(emitResult: Boolean = true) {
        val retained = if (emitResult) {
            viewModel.multiView.references.filter { it.instanceDivaId == divaFragment.sessionId }
        } else {
            emptyList()
        }
        viewModel.multiView.references.clear()
        if (emitResult) {
            viewModel.multiView.references.addAll(retained)
        }
        viewModel.multiView.commitSelection(emitResult)
    }

    private fun restoreSystemUiVisibility() {
        // Returns early only when the player reports not-fullscreen. A null provider or player
        // model yields null, which is not false, so the restore still runs.
        if (divaUtils?.playerModel?.isFullscreen() == false) {
            return
        }
        savedSystemUiVisibility?.run {
            val window = this@MultiviewFragment.activity?.window
            window?.decorView?.systemUiVisibility = this
        }
        savedSystemUiVisibility = null
    }

    private fun hideSystemUiVisibility() {
        if (divaUtils?.playerModel?.isFullscreen() == false) {
            return
        }
        // The current flags are saved first, unless already saved, so restore can put them back.
        // The new value replaces the previous flags rather than adding to them.
        if (savedSystemUiVisibility == null) savedSystemUiVisibility = this.activity?.window?.decorView?.systemUiVisibility
        // Replaces the whole flag set with immersive sticky, hidden navigation and fullscreen,
        // rather than OR-ing onto the current flags.
        val window = this.activity?.window
        window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Shows nothing when the dictionary is unavailable. Confirming keeps only the primary's
     * references and commits with a result.
     */
    private fun showExitDialog() {
        divaUtils?.analyticsDispatcher?.trackMultiviewExitClick()
        divaUtils?.configuration?.dictionary?.run {
            with(AlertDialog.Builder(requireContext())) {
                setTitle(this@run.getMessageOrPlaceholder("diva_multiview_exit_title"))
                setMessage(this@run.getMessageOrPlaceholder("diva_multiview_exit_description"))
                setPositiveButton(
                    this@run.getMessageOrPlaceholder("diva_multiview_exit_confirm")
                ) { _, _ ->
                    divaUtils?.analyticsDispatcher?.trackMultiviewExitConfirmClick()
                    refreshSelection()
                }
                setNegativeButton(
                    this@run.getMessageOrPlaceholder("diva_multiview_exit_dismiss")
                ) { _, _ ->
                    divaUtils?.analyticsDispatcher?.trackMultiviewExitCancelClick()
                }
                show()
            }
        }
    }

    override fun onPause() {
        // Pauses before super.onPause and resumes after super.onResume, but only while the UI
        // service reports a multiview player size.
        if (divaUtils?.uiService?.playerSize?.isMultiview() == true) {
            viewModel.multiView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (divaUtils?.uiService?.playerSize?.isMultiview() == true) {
            viewModel.multiView.resume()
        }
    }

    /**
     * The ViewModel factory receives no creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Acts only when the first instance resolves to a DivaFragment with modules. The dialog gets
     * the first video list whose behaviour is multiview or multistreamMultiview, or null when none
     * matches. It also gets the live references list and this fragment as callback.
     */
    override fun clearDivaInstances() {
        val selectedFragment = viewModel.multiView.instances.value?.firstOrNull()?.get() as? DivaFragment
        selectedFragment?.modulesProvider?.let { modules ->
            val videoMetadata = modules.videoMetadataService.videoMetadata
            val videoList = videoMetadata?.videoLists?.firstOrNull { vl ->
                vl.behaviour == VideoListBehaviour.multiview ||
                        vl.behaviour == VideoListBehaviour.multistreamMultiview
            }

            // The dialog receives the references list itself rather than a copy, so it sees the
            // entries that later shouldRetry and isAllowed calls add or remove.
            MultiviewVideoListDialog.newInstance(
                modules,
                videoList,
                viewModel.multiView.references,
                this@MultiviewFragment
            ).let { dialog ->
                dialog.show(childFragmentManager, "videoListBottomSheet")
            }
            modules.analyticsDispatcher.trackMultiviewButtonClick()
            modules.analyticsDispatcher.trackMultiviewVideolistOpen()
        }
    }

    /**
     * The reference is looked up before removal so its video id can still be reported. An
     * exception stops the remaining steps without propagating.
     */
    override fun onCloseRequest(divaInstance: UUID) {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val removedReference = viewModel.multiView.references
                    .firstOrNull { it.instanceDivaId == divaInstance }
                viewModel.multiView.references.removeIf { it.instanceDivaId == divaInstance }
                viewModel.multiView.removeInstance(divaInstance)
                if (removedReference != null) {
                    divaUtils?.analyticsDispatcher?.trackVideolistItemRemoveMultiview(
                        removedReference.instanceVideoId
                    )
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Forwards the active flag for that session straight to the multiview model.
     */
    override fun setDivaInstanceActive(divaInstance: UUID, isActive: Boolean) {
        viewModel.multiView.setInstanceActive(divaInstance, isActive)
    }

    override fun clickBack(isManuallyExpanded: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onMultiviewRequest(videoId: String) {
        TODO("Not yet implemented")
    }

    override fun onMultiviewExit() {
        TODO("Not yet implemented")
    }

    /**
     * Builds the added player's configuration from the stored one. If isNewMultiview is true and
     * currentTime is 42, deepLinkValue is the string "42". Audio and CC tracks follow the primary,
     * falling back to the configuration. Returns true once the player is added, registered,
     * referenced and tracked.
     */
    override fun shouldRetry(videoId: String, isNewMultiview: Boolean): Boolean {
        try {
            divaConfiguration?.run {
                return this.copy(
                    videoId = videoId,
                    deepLinkType = DeepLinkType.relative,
                    deepLinkValue = if (isNewMultiview)
                        "${divaFragment.modulesProvider?.mediaPlayerService?.currentTime}" else null,
                    preferredAudioTrackName = divaFragment.modulesProvider?.mediaPlayerService?.audioTrack
                        ?: this.preferredAudioTrackName,
                    preferredCCTrackName = divaFragment.modulesProvider?.mediaPlayerService?.ccTrack
                        ?: this.preferredCCTrackName,
                    hdrMode = false,
                    loop = false,
                    startVolume = 1f

                ).let {
                    // Each added player is embedded in multivideo mode and gets only the analytics
                    // listeners.
                    DivaFragment.createWithPlayerSize(
                        it,
                        PlayerMode.EMBEDDED_MULTIVIDEO,
                        *apiListeners.filterIsInstance<AnalyticsListener>().toTypedArray()
                    ).let { fragment ->
                        viewModel.multiView.addInstance(fragment)
                        fragment.api.multiviewApi.registerListener(this@MultiviewFragment)

                        viewModel.multiView.references.add(
                            DivaInstanceReference(
                                videoId,
                                fragment.sessionId
                            )
                        )

                        divaUtils?.analyticsDispatcher?.trackVideolistItemAddMultiview(videoId)
                        true
                    }
                }
            }
            // Reached only when divaConfiguration is null, because the run block otherwise returns
            // from the method.
            return false
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Removes a video rather than just checking it. It returns false if no reference has that id.
     * Otherwise all references with that id are dropped, but only the first reference's instance
     * is removed. For example, [(A,s2),(B,s3)] with "B" leaves [(A,s2)] and removes s3.
     */
    override fun isAllowed(videoId: String): Boolean {
        val reference = viewModel.multiView.references.firstOrNull { it.instanceVideoId == videoId }
            ?: return false
        return try {
            viewModel.multiView.references.removeIf { dr -> dr.instanceVideoId == videoId }
            viewModel.multiView.removeInstance(reference.instanceDivaId)
            divaUtils?.analyticsDispatcher?.trackVideolistItemRemoveMultiview(videoId)
            true
        } catch (_: Exception) {
            false
        }
    }

    override fun onVideoListCloseClick() {
        divaUtils?.analyticsDispatcher?.trackMultiviewVideolistCloseClick()
    }

    override fun onEnd() {
        divaUtils?.analyticsDispatcher?.trackMultiviewVideolistClose()
    }

    /**
     * Only child fragments that are DivaFragment instances are asked. Any other child is skipped.
     */
    override fun requestVideoMetaDataUpdate(videoId: String) {
        childFragmentManager.fragments.forEach { f ->
            (f as? DivaFragment)?.requestVideoMetadataUpdate(videoId)
        }
    }

    /**
     * Both builders create the primary DivaFragment with the same configuration and listeners.
     * They then store both here, so shouldRetry can create more players later. They differ only in
     * the mode type passed on.
     */
    companion object Factory {
        fun createWithConfiguration(
            divaConfiguration: DivaConfiguration,
            playerMode: PlayerDisplayMode,
            vararg apisListeners: DivaListener
        ): MultiviewFragment {
            return MultiviewFragment(
                DivaFragment.createWithConfiguration(
                    divaConfiguration,
                    playerMode,
                    *apisListeners
                )
            ).apply {
                this.divaConfiguration = divaConfiguration
                this.apiListeners.addAll(apisListeners)
            }
        }

        fun createWithPlayerSize(
            divaConfiguration: DivaConfiguration,
            playerSizes: PlayerMode,
            vararg apisListeners: DivaListener
        ): MultiviewFragment {
            return MultiviewFragment(
                DivaFragment.createWithPlayerSize(
                    divaConfiguration,
                    playerSizes,
                    *apisListeners
                )
            ).apply {
                this.divaConfiguration = divaConfiguration
                this.apiListeners.addAll(apisListeners)
            }
        }
    }

    /**
     * Every IDivaFragment member from here on forwards to divaFragment. When fragmentRef is null,
     * state set by one call, such as setForeground, is not seen by later calls.
     */
    override fun getFragment(): Fragment {
        return divaFragment.fragment
    }

    override fun getPlayerWrapper(): PlayerWrapperFrameLayout {
        return divaFragment.playerWrapper
    }

    override fun forceChangeOrientation() {
        return divaFragment.forceChangeOrientation()
    }

    override fun showSettings(b: Boolean) {
        divaFragment.showSettings(b)
    }

    override fun setForeground(foreground: Boolean) {
        divaFragment.foreground = foreground
    }

    override fun isForeground(): Boolean {
        return divaFragment.isForeground
    }

    override fun getEntitlementManager(): EntitlementManager? {
        return divaFragment.entitlementManager
    }

    override fun setEntitlementManager(entitlementManager: EntitlementManager?) {
        divaFragment.entitlementManager = entitlementManager
    }

    override fun handleBack(): Boolean {
        return divaFragment.handleBack()
    }

    override fun getOnConfigurationChanged(): EventStream<Configuration> {
        return divaFragment.onConfigurationChanged
    }

    override fun getOnPictureInPictureModeChanged(): EventStream<Boolean> {
        return divaFragment.onPictureInPictureModeChanged
    }

    override fun getOnPlayerViewChanged(): EventStream<ViewGroup> {
        return divaFragment.onPlayerViewChanged
    }

    /**
     * The same stream receives back presses from the dispatcher callback and from the firstImage
     * click.
     */
    override fun getOnBackPress(): EventStream<Unit> {
        return divaFragment.onBackPress
    }

    override fun getOnAttached(): EventStream<Unit> {
        return divaFragment.onAttached
    }

    override fun getOnCreate(): EventStream<Unit> {
        return divaFragment.onCreate
    }

    override fun getOnCreateView(): EventStream<Unit> {
        return divaFragment.onCreateView
    }

    override fun getOnActivityCreated(): EventStream<Unit> {
        return divaFragment.onActivityCreated
    }

    override fun getOnStart(): EventStream<Boolean> {
        return divaFragment.onStart
    }

    override fun getOnStop(): EventStream<Boolean> {
        return divaFragment.onStop
    }

    override fun getOnResume(): EventStream<Boolean> {
        return divaFragment.onResume
    }

    override fun getOnViewCreated(): EventStream<View> {
        return divaFragment.onViewCreated
    }

    override fun getOnPause(): EventStream<Boolean> {
        return divaFragment.onPause
    }

    override fun getOnDestroyView(): EventStream<Unit> {
        return divaFragment.onDestroyView
    }

    override fun getOnDestroy(): EventStream<Unit> {
        return divaFragment.onDestroy
    }

    override fun getOnDetach(): EventStream<Unit> {
        return divaFragment.onDetach
    }

    /**
     * Returns the primary's API. Its multiviewApi and videoApi are the ones this fragment
     * registers listeners on.
     */
    override fun getApi(): WatchTogetherApi {
        return divaFragment.api
    }

    override fun getPluginManager(): PluginController {
        return divaFragment.pluginManager
    }

    override fun getCurrentDisplayMode(): ActivityService.VideoDisplayMode {
        return divaFragment.currentDisplayMode
    }
}
