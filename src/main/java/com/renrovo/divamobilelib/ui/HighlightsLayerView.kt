/*
 * Shows a landscape-only overlay that slides up a list of highlight cards, hides itself after
 * three seconds unless touched, and hides again on picture-in-picture, the tablet overlay,
 * portrait orientation or an ad phase. onModulesProviderSet subscribes to the highlights flows,
 * and an alert makes showHighlights use the last replayed collection. showHighlights builds a
 * CollectionAdapter through setupAdapter, animates the view in and posts hideRunnable on the main
 * handler. Any touch goes through dismissOnInteraction, which cancels that pending hide and
 * reports the promotion click at most once per showing. The service locator must be set before
 * showHighlights, because setupAdapter dereferences it with !!.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.defaults.StreamingType
import app.defaults.getMessageOrPlaceholder
import app.highlights.HighlightsCollection
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.CardItemBinding
import com.renrovo.divamobilelib.databinding.SafeAreaBinding
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.fadeIn
import com.renrovo.divamobilelib.utils.fadeOut
import com.renrovo.divamobilelib.utils.measureSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HighlightsLayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SafeAreaBinding.inflate(LayoutInflater.from(context), this, true)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance is used so that removeCallbacks can cancel the exact hide that
     * postDelayed queued.
     */
    private val hideRunnable = Runnable { hideHighlightsAction() }

    /**
     * showHighlights resets this flag, so trackHighlightsPromotionClick fires at most once per
     * showing.
     */
    private var promotionTracked: Boolean = false

    /**
     * The item count and each item depend on whether the stream is not ON_DEMAND, which is read
     * anew on every call.
     */
    class CollectionAdapter(
        val collection: HighlightsCollection,
        var modulesProvider: ServiceLocator,
        private val context: Context,
        val userInteracted: (Boolean) -> Unit
    ) : RecyclerView.Adapter<SimpleBindingViewHolder>() {

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: SimpleBindingViewHolder, position: Int) {
            val hl = collection.pickList(
                modulesProvider.mediaPlayerService.streamingType != StreamingType.ON_DEMAND,
                position
            )
            // When pickList returns null, nothing on the holder is set for this position.
            if (hl != null) {
                val defaultIcon = R.drawable.diva_thumbnail_placeholder
                val selectedList = modulesProvider.highlightsModule.selectedHighlightFlow.value
                // The card gets the WATCHING badge only when the selected highlight's type equals
                // this card's type; any other case, including no selection, gives HIGHLIGHTS.
                val badgeStyle = when (selectedList?.highlightsType) {
                    hl.highlightsType -> BadgeStyle.WATCHING
                    else -> BadgeStyle.HIGHLIGHTS
                }
                holder.binding.divaVideolistBadge.visibility = View.VISIBLE
                holder.binding.divaVideolistBadge.setup(
                    badgeStyle,
                    modulesProvider.configuration.dictionary
                )
                holder.binding.duration.text =
                    modulesProvider.configuration.dictionary.getMessageOrPlaceholder(
                        hl.highlightsType.divaTitleDictionaryKey
                    )
                holder.binding.subtitle.text = StringBuilder()
                    .apply {
                        TimeFormatter.appendDuration(
                            hl.totalDuration,
                            this
                        )
                    }
                    .toString()

                holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                holder.binding.divaVideoCountdownText.visibility = View.GONE
                // The listener returns false so the click listener below still receives the tap;
                // down and move events report interaction first, which in this view leads to
                // dismissOnInteraction.
                holder.itemView.setOnTouchListener(targetListener@{ _: View?, event: MotionEvent? ->
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> userInteracted(true)
                        MotionEvent.ACTION_MOVE -> userInteracted(true)
                    }
                    return@targetListener false
                })
                // Every card loads the same video-level image, and the placeholder drawable covers
                // loading, error and a null image.
                Glide.with(context)
                    .load(modulesProvider.videoMetadataService.videoMetadata?.image)
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .fallback(defaultIcon)
                    .into(holder.binding.icon)
                holder.itemView.setOnClickListener {
                    modulesProvider.highlightsModule.requestHighlights(hl, false, false)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): SimpleBindingViewHolder {
            val binding =
                CardItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return SimpleBindingViewHolder(binding)
        }

        /**
         * The count is recomputed from the current streaming type, so it stays consistent with the
         * live flag passed to pickList in onBindViewHolder.
         */
        override fun getItemCount(): Int =
            collection.countPopulated(modulesProvider.mediaPlayerService.streamingType != StreamingType.ON_DEMAND)
    }

    /**
     * Returns true only when not in PiP, no tablet overlay is active, and the orientation is
     * LANDSCAPE; without a provider the comparison gives false.
     */
    private fun canShowInLandscape(): Boolean {
        val nativePipService = modulesProvider?.nativePipService
        val uiService = modulesProvider?.uiService

        // Don't ever show if we are in picture in picture
        val isInPipMode = nativePipService?.isInPipMode
        if (isInPipMode == true) {
            return false
        }
        // Don't ever show on tablet if overlay is active
        val isOverlayActive = uiService?.tabletOverlayActive
        if (isOverlayActive == true) {
            return false
        }

        // Don't ever show in portrait
        return modulesProvider?.activityService?.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE
    }

    private fun setupAdapter(collection: HighlightsCollection) {
        // An empty collection hides the overlay instead of attaching an adapter; otherwise a new
        // adapter replaces any earlier one.
        if (collection.hasAnyContent()) {
            val adapter = CollectionAdapter(
                collection, modulesProvider!!, context
            ) { dismissOnInteraction() }
            binding.includedLayout.listView.adapter = adapter
            adapter.notifyDataSetChanged()
        } else {
            hideHighlights()
        }
    }

    /**
     * Cancels the pending auto-hide so that an engaged user keeps the list, then swaps the badge
     * for the title and animates the view to y 0.
     */
    private fun dismissOnInteraction() {
        handler.removeCallbacks(hideRunnable)
        binding.divaHlViewTitleBadge.fadeOut()
        binding.divaHlViewTitle.fadeIn()
        animate().y(0.0f)
        if (!promotionTracked) {
            promotionTracked = true
            modulesProvider?.analyticsDispatcher?.trackHighlightsPromotionClick()
        }
        modulesProvider?.highlightsModule?.onUserInteraction()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showHighlights(collection: HighlightsCollection) {
        // Nothing is reset or shown when the landscape checks fail.
        if (!canShowInLandscape()) return

        promotionTracked = false

        modulesProvider?.highlightsModule?.isLandscapeHighlightVisible = true

        binding.divaHlViewTitle.text =
            modulesProvider?.configuration?.dictionary?.getMessageOrPlaceholder("diva_videolist_title_highlights")
        binding.divaHlViewTitleBadge.text =
            modulesProvider?.configuration?.dictionary?.getMessageOrPlaceholder("diva_highlights_notification")

        // The view starts with the notification badge and no title; dismissOnInteraction swaps
        // them.
        binding.divaHlViewTitle.visibility = View.GONE
        binding.divaHlViewTitleBadge.visibility = View.VISIBLE
        setupAdapter(collection)
        // The view starts translated down by the container's height and animates up to
        // offsetHeight, so it appears to slide in from below.
        translationY = binding.divaHlContainer.measureSize().second.toFloat()
        fadeIn()
        animate().translationY(offsetHeight)
        // Returning false lets the list keep scrolling while any down or move event dismisses the
        // timer.
        binding.includedLayout.root.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> dismissOnInteraction()
                MotionEvent.ACTION_MOVE -> dismissOnInteraction()
            }
            false
        }
        binding.divaHlViewTitleBadge.setOnClickListener {
            dismissOnInteraction()
        }
        // Removing first leaves only one pending hide when showHighlights runs again; it fires
        // after 3000 ms.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 3000)
    }

    // Height of the included layout minus 64dp, 0 if it can't be measured
    private val offsetHeight: Float by lazy {
        try {
            val container = binding.includedLayout.root
            (container.measureSize().second - DivaUtils.dpToPx(context, 64)).toFloat()
        } catch (_: Exception) {
            0.0f
        }
    }

    private fun hideHighlightsAction() {
        hideHighlights()
    }

    /**
     * With hide false the view only fades; with hide true it also becomes GONE. The auto-hide, the
     * flows and the divider use the fade only.
     */
    private fun hideHighlights(hide: Boolean = false) {
        fadeOut()
        if (hide) visibility = View.GONE
        modulesProvider?.highlightsModule?.isLandscapeHighlightVisible = false
    }

    override fun clearDisposables() {
        visibility = View.GONE
        super.clearDisposables()
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        with(modulesProvider) {
            // These coroutines run in the fragment's lifecycleScope, while the Rx subscriptions
            // below are registered with addDisposable and released by clearDisposables.
            fragment.lifecycleScope.launch {
                highlightsModule.highlightsFlow.collect {
                    // A new collection rebuilds the list only while the overlay is visible; a null
                    // or off-screen update hides it.
                    if (visibility == View.VISIBLE && it != null) {
                        setupAdapter(it)
                    } else {
                        hideHighlights()
                    }
                }
            }

            fragment.lifecycleScope.launch {
                highlightsModule.highlightsAlertFlow.collect {
                    if (it) {
                        // The alert carries no collection, so the last replayed highlights value
                        // is used; with an empty replay cache nothing is shown.
                        val last = highlightsModule.highlightsFlow.replayCache.lastOrNull()
                        if (last != null) {
                            showHighlights(last)
                        }
                    }
                }
            }

            fragment.lifecycleScope.launch {
                highlightsModule.selectedHighlightFlow.collect {
                    if (it != null) {
                        // collect handles values one at a time, so a selection that arrives during
                        // this 2000 ms delay waits for the current hide to finish.
                        delay(2000)
                        hideHighlights()
                    }
                }
            }
            addDisposable(
                uiService.tabletOverlayActiveChange.subscribe {
                    if (it) hideHighlights(hide = true)
                }
            )
            addDisposable(
                nativePipService.stateChange.subscribe {
                    // Only the PIP_OPEN state in the pair's second element hides the view.
                    if (it.second == NativePipService.Companion.NativePipState.PIP_OPEN) hideHighlights(hide = true)
                }
            )
            addDisposable(
                activityService.onOrientationChanged
                    .subscribe {
                        if (it == ActivityService.DisplayOrientation.PORTRAIT) hideHighlights(hide = true)
                    }
            )
            // The ad-phase check is made on each advState change, and it fully hides the overlay.
            mobileAdvertisementModule.advState.observe {
                if (modulesProvider.mobileAdvertisementModule.isAdPhase) {
                    hideHighlights(hide = true)
                }
            }
        }

        // Tapping the divider triggers the same fade-only hide as the three-second timer.
        binding.divider.setOnClickListener {
            hideHighlightsAction()
        }
    }
}
