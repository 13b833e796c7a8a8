/*
 * Keeps the control bar's seek view in step with video metadata, score, timeline, orientation and
 * highlight state, through its visibility and its left margin. Once a modules provider is set, it
 * applies the current metadata and then subscribes to change streams. Each stream re-runs either
 * the margin layout or the seek visibility update. clearDisposables drops those subscriptions by
 * owner, while the highlight flow lives in the fragment's lifecycleScope. onAttachContext must
 * find the seek view first, because later code dereferences it with !!.
 */
package com.renrovo.divamobilelib.ui

import app.defaults.isLiveWithoutDvr
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renrovo.divacorelib.models.TimelineMode
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.DivaUtils.DimensionUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.ServiceLocator

open class ControlBarView2 @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : ControlBarBaseView(context!!, attrs, defStyle) {

    /**
     * Holds the second element of the latest metadata pair, so updateControlBarSeekView can decide
     * visibility without asking the service again.
     */
    var lastVideoMetadata: VideoMetadataClean? = null

    /**
     * Unsubscribes every stream this view joined as owner before the base cleanup runs.
     */
    override fun clearDisposables() {
        modulesProvider?.videoMetadataService!!.videoMetadataChange.unsubscribeOwner(this)
        controlBarSeekView!!.seekEnd.unsubscribeOwner(this)
        modulesProvider?.uiService?.timelineEnabledChangeEvent?.unsubscribeOwner(this)
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        vrIcon = findViewById(R.id.vr_icon)
        controlBarSeekView = findViewById(R.id.control_bar_seek_view)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        updateLayoutMargins()
        // Passing Pair(null, current) runs the change handler once, so seek visibility matches the
        // current metadata before any event arrives.
        onVideoMetadataChanged(Pair(null, modulesProvider.videoMetadataService.videoMetadata))
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw { pair -> onVideoMetadataChanged(pair) })
        addDisposable(controlBarSeekView!!.seekEnd.subscribe(this) {
            modulesProvider.analyticsDispatcher.trackControlbarSeekClick(
                modulesProvider.modalVideoService.modalVideoMode,
                modulesProvider.uiService.playerSize.isMultiview,
                modulesProvider.highlightsModule.isHighlightMode
            )
        })

        addDisposable(modulesProvider.pushService.scoreChange.subscribe(this) {
            updateLayoutMargins()
        })

        addDisposable(modulesProvider.uiService.timelineEnabledChangeEvent.subscribe(this) {
            updateLayoutMargins()
        })
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe(this) {
            updateLayoutMargins()
        })
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe(this) {
            updateLayoutMargins()
        })

        // This collection stops when the fragment's lifecycleScope is cancelled, not through
        // clearDisposables.
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.selectedHighlightFlow.collect { updateLayoutMargins() }
        }

    }

    override fun updateControlBarSeekView() {
        super.updateControlBarSeekView()
        // INVISIBLE rather than GONE keeps the seek view's space in the layout, so the bar does
        // not reflow when it is hidden, for example on live video without DVR.
        controlBarSeekView?.visibility = if ((lastVideoMetadata?.isLiveWithoutDvr() == true) || isEmbeddedMultiview)  View.INVISIBLE else View.VISIBLE

    }

    open fun onVideoMetadataChanged(videoMetadata: Pair<VideoMetadataClean?, VideoMetadataClean?>) {
        lastVideoMetadata = videoMetadata.second
        // Stops here while modulesProvider is null.
        modulesProvider ?: return
        // The metadata is stored before these early returns, so a later call still uses it.
        controlBarSeekView ?: return
        updateControlBarSeekView()
    }

    open fun updateLayoutMargins() {
        // Precedence: highlight mode forces enhanced, then the metadata behaviour's mode applies,
        // and alternate is the fallback.
        val timelineMode = if (modulesProvider?.highlightsModule?.isHighlightMode == true)  TimelineMode.enhanced
            else if (modulesProvider?.videoMetadataService?.videoMetadata?.behaviour != null)  modulesProvider?.videoMetadataService?.videoMetadata?.behaviour?.timelineMode!!
            else  TimelineMode.alternate

        val timelineEnabled = modulesProvider?.uiService?.timelineEnabled ?: false

        val params = controlBarSeekView!!.layoutParams as LinearLayout.LayoutParams

        fun dp(value :Int) = DimensionUtils.instance.dpToPx(context, value)

        // Example: with the timeline enabled, a score item present, enhanced mode and portrait,
        // the margin is 0. The same case in landscape or alternate mode gets 58dp. With the
        // timeline off or no score, the margin is 0.
        params.leftMargin = if (timelineEnabled && modulesProvider?.pushService?.scoreItem != null) {
            if (timelineMode != TimelineMode.alternate && (modulesProvider?.activityService?.currentOrientation != ActivityService.DisplayOrientation.LANDSCAPE)) {
                dp(0)
            } else {
                dp(58)
            }
        } else{
            dp(0)
        }
        // Assigning the params back is what makes the view apply the changed margin.
        controlBarSeekView!!.layoutParams = params
    }
}
