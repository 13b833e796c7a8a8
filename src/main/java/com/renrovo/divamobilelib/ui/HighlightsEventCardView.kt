/*
 * Shows a card during highlight playback with the current play's time and text, an event icon, a
 * highlight-type badge and a next-highlight button. Once a ServiceLocator is set, it collects the
 * highlights flows and subscribes to UI, orientation, advertisement and multistream events. Most
 * of these lead into refreshVisibilityAll, which recomputes constraints, then the card's own
 * visibility, then the badge, info and button visibility. XML attributes read in init decide which
 * sub-parts may show and whether a parent controls the event container instead. A private
 * main-thread handler hides the event container three seconds after it is shown while the player
 * controls are hidden.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import app.defaults.getMessageOrPlaceholder
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.EventIconImageView
import com.renrovo.divamobilelib.databinding.EventIconBinding
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.measureSize
import kotlinx.coroutines.launch

class HighlightsEventCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr), ControlMultistreamView.MultistreamScreenListener {

    private val viewBinding: EventIconBinding
    var hasBadge: Boolean = true
    var hasEventInfo: Boolean = true
    var hasNextButton: Boolean = true
    var parentManageVisibility: Boolean = false
    var parentIsAdditionalInfo: Boolean = false

    /**
     * Created on first use; refreshVisibility clears every pending message on this handler, so it
     * must carry nothing but the hide runnable.
     */
    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val mainHandler: Handler by mainHandlerLazy

    // Hides the event container once the delay has passed
    private val hideRunnable = Runnable { viewBinding.highlightEventContainer.visibility = View.GONE }

    init {
        // Inflated before attributes are read because updateBadgeAndInfo at the end of init
        // touches the bound views.
        viewBinding = EventIconBinding.inflate(LayoutInflater.from(context), this)
        // Without XML attributes the defaults stay: badge, info and next button enabled, parent
        // management off; parentIsAdditionalInfo is never set from XML.
        attrs?.let {
            val array = context.obtainStyledAttributes(
                it,
                R.styleable.HighlightsEventCardView, 0, 0
            )
            hasBadge = array.getBoolean(
                R.styleable.HighlightsEventCardView_hasBadge,
                true
            )
            parentManageVisibility = array.getBoolean(
                R.styleable.HighlightsEventCardView_parentManageVisibility,
                false
            )
            hasEventInfo = array.getBoolean(
                R.styleable.HighlightsEventCardView_hasEventInfo,
                true
            )
            hasNextButton = array.getBoolean(
                R.styleable.HighlightsEventCardView_hasNextButton,
                true
            )
            array.recycle()
        }
        // If no modules provider is set yet, highlightMode is false there, so the next button
        // starts GONE.
        updateBadgeAndInfo()
    }

    override fun clearDisposables() {
        super.clearDisposables()
        viewBinding.eventIcon.clear()
        // Unregisters the listener registered at the end of onModulesProviderSet.
        modulesProvider?.fragment?.playerWrapper?.binding?.multistreamControl?.removeScreenListener(this)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        viewBinding.titleText.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder(
            "diva_next_highlights_button_label"
        )
        viewBinding.eventIcon.receiveSettings(modulesProvider.configuration.settings)
        viewBinding.divaNextHighlightBtn.setOnClickListener {
            modulesProvider.highlightsModule.requestNextHlEvent()
        }

        modulesProvider.fragment.lifecycleScope.launch {
            // The emitted highlight only feeds the badge text; the title and icon come from the
            // current value of currentHighlightItemFlow.
            modulesProvider.highlightsModule.selectedHighlightFlow.collect { highlight ->
                if (isHighlightMode) {
                    // If the type, its dictionary key or the highlight itself is null, the badge
                    // text is set to null.
                    viewBinding.highlightTypeBadgeFtv.text = highlight?.highlightsType?.divaBadgeDictionaryKey?.let { key ->
                        modulesProvider.configuration.dictionary.getMessageOrPlaceholder(key).uppercase()
                    }
                }
                applySelectedHighlight(modulesProvider.highlightsModule.currentHighlightItemFlow.value)
                refreshVisibilityAll()
            }
        }

        addDisposable(modulesProvider.uiService.tabletOverlayActiveChange.subscribe {
            refreshVisibilityAll()
            // This second pass goes through BackgroundExecutor.mainHandler, not this view's
            // handler, so the clearing in refreshVisibility does not cancel it.
            BackgroundExecutor.mainHandler.postDelayed({ refreshVisibilityAll() }, 1000)
        })
        addDisposable(modulesProvider.uiService.controlsVisibilityStatusChangeEvent.subscribe {
            refreshVisibilityAll()
            BackgroundExecutor.mainHandler.postDelayed({ refreshVisibilityAll() }, 1000)
        })
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe {
            // Only visibility is recomputed at once; constraints and badge state wait for the full
            // refresh 500 ms later.
            refreshVisibility()
            BackgroundExecutor.mainHandler.postDelayed({ refreshVisibilityAll() }, 500)
        })
        addDisposable(modulesProvider.uiService.enhancedTimelineDetailsVisibilityChangeEvent.subscribe { refreshVisibilityAll() })
        addDisposable(modulesProvider.uiService.vrModeChanged.subscribe { refreshVisibilityAll() })

        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.currentHighlightItemFlow.collect { current ->
                applySelectedHighlight(current)
                refreshVisibilityAll()
            }
        }

        // AD
        modulesProvider.mobileAdvertisementModule.isAdvPhase.observe { refreshVisibilityAll() }

        // Listener for multistream
        modulesProvider.fragment.playerWrapper?.binding?.multistreamControl?.setMultistreamScreenListener(this)

        // Applies the current state immediately instead of waiting for the first event.
        refreshVisibilityAll()
    }

    val binding: EventIconBinding
        get() = viewBinding

    // ---------------------------------------------------
    // VISIBILITY LOGIC
    // ---------------------------------------------------

    private val isHighlightMode: Boolean
        get() = modulesProvider?.highlightsModule?.isHighlightMode() ?: false

    /**
     * Vetoes apply on top of the requested value: outside highlight mode, in picture-in-picture or
     * in VR mode the card is GONE even when true is passed.
     */
    fun setVisibility(visibility: Boolean) {
        var vis = visibility
        if (!isHighlightMode) vis = false
        if (modulesProvider?.nativePipService?.isInPipMode() == true) vis = false
        if (modulesProvider?.uiService?.vrMode == true) vis = false

        super.setVisibility(if (vis) View.VISIBLE else View.GONE)
    }

    private fun refreshVisibilityAll() {
        updateLayoutConstraints()
        refreshVisibility()
        updateBadgeAndInfo()
    }

    /**
     * Visible only in landscape with enhanced timeline details hidden; the primary and secondary
     * card ids also need the tablet overlay inactive, while highlightEventCardOverlay ignores it.
     * For example, with the tablet overlay active in landscape, only the overlay card shows.
     */
    private fun refreshVisibility() {
        val modulesProvider = this.modulesProvider
        val configuration = modulesProvider?.activityService?.currentConfiguration

        val isInLandscape = modulesProvider != null && configuration != null &&
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val tabletOverlayActive = modulesProvider?.uiService?.tabletOverlayActive == true
        val isControlsAppearing = modulesProvider?.fragment?.playerWrapper?.binding?.controls?.visibilityState ==
                BaseControlsView.VisibilityState.APPEARING
        val isControlsVisible = isControlsAppearing ||
                modulesProvider?.fragment?.playerWrapper?.binding?.controls?.visibilityState ==
                BaseControlsView.VisibilityState.APPEARED
        val enhancedTimelineDetailsVisibility = modulesProvider?.uiService?.enhancedTimelineDetailsVisibility == true
        val viewId = id

        val shouldBeVisible: Boolean = isInLandscape && !enhancedTimelineDetailsVisibility && (
                (!tabletOverlayActive && viewId == R.id.highlightEventCard) ||
                (!tabletOverlayActive && viewId == R.id.highlightEventCardSecondary) ||
                viewId == R.id.highlightEventCardOverlay)

        // parentIsAdditionalInfo forces a request to show, but setVisibility's vetoes still apply.
        setVisibility(shouldBeVisible || parentIsAdditionalInfo)

        // When a parent manages visibility, the event container and its hide timer are left
        // untouched.
        if (parentManageVisibility) return

        viewBinding.highlightEventContainer.visibility = if (isControlsVisible) View.GONE else View.VISIBLE
        if (!isControlsVisible) {
            // Clearing first makes repeated refreshes restart the 3000 ms timer rather than
            // stacking several hides.
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed(hideRunnable, 3000)
        }
    }

    /**
     * Every condition must be strictly true, so a null provider, service or current item hides the
     * button. isNotLastHighlight needs last to be explicitly false, so a missing current item also
     * counts as hidden.
     */
    private fun updateNextButtonVisibility() {
        val hMod = modulesProvider?.highlightsModule
        val uiService = modulesProvider?.uiService
        val selectedHighlightItem = hMod?.selectedHighlightFlow?.value
        val highlightItem = selectedHighlightItem?.current
        val adIsNotPlaying = modulesProvider?.mobileAdvertisementModule?.isAdPhase() == false

        val highlightMode = hMod != null && hMod.isHighlightMode()
        val multistreamClosed = uiService?.multistreamIsOpen == false
        val isNotLastHighlight = highlightItem?.last == false
        val vrModeOff = uiService != null && !uiService.vrMode

        val btnNextVisible = highlightMode && multistreamClosed && isNotLastHighlight && adIsNotPlaying && vrModeOff
        viewBinding.divaNextHighlightBtn.visibility = if (!btnNextVisible || !hasNextButton) View.GONE else View.VISIBLE
    }

    private fun updateBadgeAndInfo() {
        updateNextButtonVisibility()
        viewBinding.highlightTypeBadgeFtv.visibility = if (hasBadge) View.VISIBLE else View.GONE
        // Event info is suppressed when the parent is the additional-info view, even if
        // hasEventInfo is true.
        viewBinding.highlightEventInfoContainer.visibility = if (hasEventInfo && !parentIsAdditionalInfo) View.VISIBLE else View.GONE
    }

    private fun updateLayoutConstraints() {
        if (parentManageVisibility) return
        // Running transitions are ended so the cloned constraints are not taken mid-animation.
        TransitionManager.endTransitions(this)
        val set = ConstraintSet()
        set.clone(this)
        // calculate the dynamic top margin so the event container sits just below the control header
        val headerHeight = modulesProvider?.activityService?.playerWrapper?.binding?.controls?.binding?.controlHeader?.let {
            it.measureSize().second ?: 0
        } ?: 0
        // The margin lifts the container by its own height only when it is shorter than the
        // header. For example, header 120 and container 40 give 80; a container of 150 gives 120.
        set.connect(
            viewBinding.highlightEventContainer.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            headerHeight - if (viewBinding.highlightEventContainer.height >= headerHeight) 0 else viewBinding.highlightEventContainer.height
        )

        // When the controls are shown, the button clears the seek bar height, capped at the
        // dimension. For example, seek bar 200 with a cap of 96 gives 96. Otherwise the margin is
        // a fixed 32 pixels.
        val bottomMargin =
           if (modulesProvider?.uiService?.controlsVisibilityStatus == true) {
               val seekBarHeight = modulesProvider?.activityService?.playerWrapper?.binding?.controls?.binding?.seekBars?.let {
                   it.measureSize().second ?: 0
               } ?: 0
               val maxSize = resources.getDimensionPixelSize(R.dimen.highlightNextButtonMaxBottomMargin)
               if (seekBarHeight > maxSize) maxSize else seekBarHeight
           }
           else 32

        set.connect(
            viewBinding.divaNextHighlightBtn.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            bottomMargin
        )

        // Applying the set replaces this layout's constraints with the modified clone.
        set.applyTo(this)
    }

    /**
     * Multistream changes only affect the next button, whose rule checks multistreamIsOpen.
     */
    override fun onMultistreamOnScreen(onScreen: Boolean) {
        updateNextButtonVisibility()
    }

    /**
     * Produces "gameTime text"; it returns null when the payload is not a PlayByPlayBodyPbpCom.
     */
    private fun buildHighlightTitle(item: PlayByPlay?): String? {
        val play = item?.payload as? PlayByPlayBodyPbpCom
        return play?.let { "${it.gameTimeValue} ${it.textValue}" }
    }

    private fun applySelectedHighlight(item: PlayByPlay?) {
        // A null item or another payload type returns early, leaving the previous title and icon
        // on screen.
        val play = item?.payload as? PlayByPlayBodyPbpCom ?: return
        buildHighlightTitle(item)?.let { title ->
            viewBinding.firstText.text = title
            viewBinding.eventIcon.load(play.typeValue, EventIconImageView.EventIconSize.big, modulesProvider?.stringResolverService)
        }
    }
}
