/*
 * Shows a second player over the main one. Open builds a fragment for another video, adds it to
 * the modal container on the back stack, forces landscape and sets the mode flag, and close undoes
 * these steps. Close only acts once the flag is set, and it pops the orientation that open pushed.
 * A private owner token ties the video-time subscription to this service.
 */
package com.renrovo.divamobilelib.services

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import converters.getPlaybackMode
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divamobilelib.DivaEngine
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.EventStream
import java.lang.ref.WeakReference
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.OrientationManager
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlin.properties.Delegates

class ModalVideoService() : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("modalVideoModeOf") fun getModalVideoMode() = modalVideoMode
    private var fragment: DivaFragment? = null

    val modalVideoModeChange = EventStream<Boolean>()
    var modalVideoMode by Delegates.observableEvent(false, modalVideoModeChange)

    /**
     * Held weakly so this service does not keep the modal engine alive; close resets it to empty.
     */
    var modalEngine = WeakReference<DivaEngine>(null)
    private val owner = Object()

    fun close(modulesProvider: ServiceLocator, activity: Activity) {
        // A second close, such as the exit closure and a back press both calling in, finds the
        // flag false and returns, so the orientation is popped only once.
        if (!modalVideoMode) return
        // Errors from popping or focusing are swallowed so the cleanup below still runs.
        try {
            (modulesProvider.activityService.divaFragment.fragment?.childFragmentManager)?.apply {
                popBackStack()
            }
            modulesProvider.activityService.divaFragment.fragment?.view?.requestFocus()
        } catch (e: Exception) {
        }
        OrientationManager.popOrientation(activity)

        // Reads fragment before the next line clears it.
        this.fragment?.divaEngine?.modules?.mediaPlayerService?.videoTimeUpdated()?.unsubscribeOwner(owner)
        fragment = null
        modalEngine = WeakReference<DivaEngine>(null)
        modalVideoMode = false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun open(videoId: String, modulesProvider: ServiceLocator, activity: Activity) {
        // If the main fragment is absent, fs is null and no transaction is made, but the steps
        // after it still run.
        val fs = modulesProvider.activityService.divaFragment.fragment?.childFragmentManager
        // The start volume is 0 only when both hdrMode and hdrEnabled are true. The wrapped
        // listener makes the player's exit hide the alert and close this modal.
        fragment = DivaFragment.create(
            modulesProvider.configuration.copy(videoId = videoId, deepLinkType = DeepLinkType.relative,
                startVolume = if (modulesProvider.configuration.hdrMode && modulesProvider.uiService.hdrEnabled) 0f else modulesProvider.configuration.startVolume,
                divaListener = ModalVideoDivaListener(
                    modulesProvider.configuration.divaListener,
                    { modulesProvider.alertsService.alertIsVisible = false
                        this.close(modulesProvider, activity) }
                )),
            PlayerMode.MODALVIDEO,
            *modulesProvider.activityService.divaFragment.api.analyticsHub.callbackListenerList.filterIsInstance<com.renrovo.divacorelib.api.common.DivaListener>().toTypedArray()
        )
        val mainEngine = fragment!!.divaEngine

        // Acts only while the player size is MODALVIDEO. When checkVideoEnded runs its block, the
        // handler unsubscribes itself and marks the video ended.
        mainEngine?.modules?.mediaPlayerService?.videoTimeUpdated()?.subscribe(owner) { videoTime ->
            if (mainEngine.modules.uiService.playerSize != PlayerMode.MODALVIDEO) return@subscribe
            mainEngine.modules.nativePipService.checkVideoEnded(
                videoTime,
                mainEngine.modules.mediaPlayerService.duration,
                mainEngine.modules.videoMetadataService.videoMetadata?.getPlaybackMode()
            ) {
                mainEngine.modules.mediaPlayerService.videoTimeUpdated().unsubscribeOwner(owner)
                modulesProvider.nativePipService.setVideoEnded()
            }
        }

        fs?.let {
            val transaction = it.beginTransaction()
            transaction.add(
                R.id.modal_video_container,
                fragment!!,
                null
            )
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        }
        // With no engine, open stops here: there is no orientation push and the flag stays false,
        // so close will not act.
        modalEngine = fragment!!.divaEngine?.let { de ->
            WeakReference(de)
        } ?: return
        OrientationManager.pushOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        modalVideoMode = true
    }

    /**
     * Drops this service's own subscriptions on the stream before disposing it.
     */
    override fun dispose() {
        modalVideoModeChange.unsubscribeOwner(this)
        modalVideoModeChange.dispose()
        super.dispose()
    }
}
