/*
 * Holds pitch view state (model data, visibility, close flag, current camera and requested camera
 * index), each property paired with an EventStream. Camera lookups read the current data, and
 * getCameraState classifies a camera against the current and active ids.
 */
package com.renrovo.divamobilelib.services

import app.config6.CameraState
import app.config6.PitchViewCameraModel
import app.config6.PitchViewModel
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.BitmapCache
import kotlin.properties.Delegates

internal class PitchService(val resolver: TemplateTags): DivaService() {
    private val handlers = BackgroundExecutor()
    val downloader = BitmapCache()

    val dataChange = EventStream<PitchViewModel?>()
    var data: PitchViewModel? by Delegates.observableEvent(null, dataChange)

    val visibleChange = EventStream<Boolean?>()
    var visible: Boolean? by Delegates.observableEvent(null, visibleChange)

    val closeChange = EventStream<Boolean?>()
    var close: Boolean? by Delegates.observableEvent(null, closeChange)

    val camIdCurrentChange = EventStream<String>()
    var camIdCurrent by Delegates.observableEvent("", camIdCurrentChange)

    /**
     * Plain property with no change stream, unlike the fields around it.
     */
    var camIdsActive: List<String> = emptyList()

    val requestCamIndexChange = EventStream<Int>()
    /**
     * Starts at -1, which is outside any valid list index.
     */
    var requestCamIndex by Delegates.observableEvent(-1, requestCamIndexChange)

    private var call : okhttp3.Call? = null
    private var url = ""

    var currentVideoId: String? = null

    fun getCamera(cameraId: String): PitchViewCameraModel? {
        // Returns null when there is no data, no camera list or no matching id.
        return data?.cameraList?.firstOrNull { it.id == cameraId }
    }

    fun getCameraState(cam: PitchViewCameraModel): CameraState = when {
        // Checked first, so a camera that is both current and active is reported as selected.
        cam.id.equals(camIdCurrent) -> CameraState.selected
        camIdsActive.contains(cam.id) -> CameraState.active
        else -> CameraState.inactive
    }
}
