package com.renrovo.divamobilelib.services.interfaces

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovo.divacorelib.entitlement.EntitlementManager
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.plugin.PluginController
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout

/**
 * Contract of the fragment that hosts the DIVA player, exposing its lifecycle event streams,
 * player wrapper, plugin manager and entitlement manager.
 */
interface IDivaFragment {
    var entitlementManager: EntitlementManager?
    val playerWrapper: PlayerWrapperFrameLayout?
    fun showSettings(show: Boolean)

    /**
     * Set by the fragment's resume and pause; this contract sets no rule tying it to the lifecycle
     * streams.
     */
    var isForeground: Boolean
    fun handleBack(): Boolean
    val fragment: Fragment
    val currentDisplayMode: ActivityService.VideoDisplayMode
    fun forceChangeOrientation()

    /**
     * Lifecycle streams are named after Fragment callbacks. The start, resume, pause, stop and
     * picture-in-picture streams carry a Boolean per event; the rest carry Unit, a View, a
     * Configuration or a ViewGroup.
     */
    val onCreate: EventStream<Unit>
    val onCreateView: EventStream<Unit>
    val onViewCreated: EventStream<View>
    val onActivityCreated: EventStream<Unit>
    val onStart: EventStream<Boolean>
    val onResume: EventStream<Boolean>
    val onPause: EventStream<Boolean>
    val onStop: EventStream<Boolean>
    val onAttached: EventStream<Unit>
    val onDetach: EventStream<Unit>
    val onDestroyView: EventStream<Unit>
    val onDestroy: EventStream<Unit>
    val onBackPress: EventStream<Unit>
    val onPictureInPictureModeChanged: EventStream<Boolean>
    val onConfigurationChanged: EventStream<Configuration>
    val pluginManager: PluginController
    val onPlayerViewChanged: EventStream<ViewGroup>
    val api: WatchTogetherApi
}
