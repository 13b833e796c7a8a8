/*
 * Shows a scrolling list of play-by-play commentary that follows the media player's current time,
 * with most-important entries pinned at the top and one row highlighted near the playback
 * position. Its services come only through newInstance. onViewCreated subscribes to commentary,
 * metadata and current-time changes, and each of them calls rebuildList, which builds rows with
 * createListItem, picks a highlight index and hands the rows to the adapter that setupAdapter
 * creates on first use. Dragging the list or clicking a row turns auto-scroll off, and a
 * ten-second timer turns it back on. dispose releases the subscriptions and resets the index
 * state.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divamobilelib.databinding.RecyclerLayoutBinding2
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.highlights.HighlightsList
import java.util.ConcurrentModificationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CommentaryFragment: Fragment(), CommentaryContract {

    /**
     * Set only by newInstance and cleared in onDestroy; while it is null, rebuildList and
     * setupAdapter return without doing anything.
     */
    private var modules: ServiceLocator? = null

    /**
     * The pending timer that sets autoScrollEnabled back to true; startResumeTimer replaces it,
     * and a drag or dispose cancels it.
     */
    private var resumeTimer: CountDownTimer? = null

    var binding: RecyclerLayoutBinding2? = null

    /**
     * Read by scrollToIndex; it is false after a drag or a click until the resume timer finishes.
     */
    private var autoScrollEnabled: Boolean = true

    private var adapter: CommentaryAdapter? = null
    /**
     * Kept between rebuilds so that rebuildList scrolls only when the highlight index or the list
     * size changes; -1 means no rebuild has happened since the last dispose.
     */
    private var previousHighlightIndex = -1
    private var highlightIndex = -1
    private var lastListSize = -1
    var disposables: MutableList<Disposable> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerLayoutBinding2.inflate(inflater, container, false)
        // If modules or any link in this chain is null, the default background stays;
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        modules?.configuration?.setting?.colours?.let { theme ->
            binding?.recyclerView?.setBackgroundColor(Color.parseColor(theme.overlayBackgroundColor))
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        return binding!!.root
    }

    /**
     * The adapter is dropped together with the view, so the next onResume or rebuild builds a new
     * one for the new RecyclerView.
     */
    override fun onDestroyView() {
        dispose()
        adapter?.dispose()
        adapter = null
        super.onDestroyView()
        binding = null
    }

    /**
     * Repeats the view cleanup; dispose on an already cleared list does nothing, so running both
     * is harmless.
     */
    override fun onDestroy() {
        dispose()
        adapter?.dispose()
        adapter = null
        modules = null
        super.onDestroy()
    }

    fun dispose() {
        resumeTimer?.cancel()
        resumeTimer = null

        disposables.forEach { it.dispose() }
        disposables.clear()
        lastListSize = -1
        highlightIndex = -1
        previousHighlightIndex = -1
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parentDiva = parentFragment as? DivaFragment
        // A parent that isn't a DivaFragment, or no parent at all, goes ahead; for an
        // uninitialised DivaFragment this call attaches no subscription or scroll listener.
        if (parentDiva != null && !parentDiva.isInitialized()) {
            // wait until the parent DivaFragment is initialized
            return
        }

        super.onViewCreated(view, savedInstanceState)
        rebuildList()
        addDisposable(modules?.pushService?.commentaryItemsChange?.subscribe { this.rebuildList() })
        addDisposable(modules?.pushService?.commentaryMostImportantItemsChange?.subscribe { this.rebuildList() })
        // The payload is an old/new pair, and the list is rebuilt only when capabilities differ,
        // so other metadata updates are ignored.
        addDisposable(modules?.videoMetadataService?.videoMetadataChange?.subscribe{
            val oldData = it.first
            val newData = it.second
            if (oldData?.capabilities != newData?.capabilities) {
                this.rebuildList()
            }
        })
        // Scoped to the view lifecycle so the collection stops with the view; every time value
        // rebuilds the list because each row's flags depend on the current time.
        viewLifecycleOwner.lifecycleScope.launch {
            modules?.mediaPlayerService?.currentTimeFlow?.asReadOnlyFlow?.collectLatest {
                rebuildList()
            }
        }

        // A drag stops auto-scroll and cancels any pending resume; reaching idle starts a fresh
        // ten-second timer; the settling state is ignored.
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        autoScrollEnabled = false
                        resumeTimer?.cancel()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        startResumeTimer()
                    }
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {}

    override fun onResume() {
        super.onResume()
        setupAdapter()
    }

    /**
     * Creates the adapter at most once per view; onResume and every rebuildList call it, so
     * whichever runs first after the view exists attaches it.
     */
    private fun setupAdapter() {
        if(view == null) {
            return
        }

        if (modules == null) {
            return
        }

        if (adapter == null) {
            adapter = CommentaryAdapter(modules!!, requireView().context).also { commentaryAdapter ->
                addDisposable(commentaryAdapter.commentaryClickEvents?.observeNotNullOnMain(this) { commentaryItem ->
                    // Disabling auto-scroll after a click
                    autoScrollEnabled = false
                    // Restarts the ten-second window so auto-scroll comes back ten seconds after
                    // the latest click.
                    resumeTimer?.cancel()
                    startResumeTimer()
                    if (modules?.highlightsModule?.isHighlightMode() == true) {
                        modules?.highlightsModule?.selectHighlight(commentaryItem)
                    } else {
                        // Actual seek to commentary item position
                        val commentaryContent = commentaryItem.payload as PlayByPlayBodyPbpCom
                        modules?.mediaPlayerService?.seekToDateUserRequest(commentaryItem.timecodeValue, commentaryContent.seekOffsetValue)
                    }
                    // After the seek or selection above, a visible end-of-play state restarts
                    // playback and opens a new analytics session keyed by the clicked item's id,
                    // then reapplies the current metadata and plays.
                    if(modules?.endOfPlayModule?.isVisible == true) {
                        // handle click while show end of play
                        modules?.mediaPlayerService?.restart()

                        modules?.mediaPlayerAnalytics?.reset(true)
                        modules?.mediaPlayerAnalytics?.let { analytics ->
                            modules?.analyticsDispatcher?.trackVideoStart(analytics.collectData())
                        }
                        modules?.mediaPlayerService?.reset()
                        modules?.mediaAnalyticsService?.sessionStart(commentaryItem.idValue)
                        modules?.mediaAnalyticsService?.mediaStart()
                        modules?.videoMetadataService?.newVideoMetadataExtended?.let {
                            val videoMetadata = it.videoMetadata
                            if (videoMetadata != null) {
                                modules?.mediaAnalyticsService?.updateMetadata(videoMetadata, it.preferredVideoSource)
                            }
                        }
                        modules?.mediaPlayerService?.play()
                    }
                })
            }
            binding?.recyclerView?.adapter = adapter
        }
    }

    private fun isHighlightModeActive(): Boolean {
        return modules?.highlightsModule?.isHighlightMode() ?: false
    }

    /**
     * Rows come in two sections: first every most-important item (isShortPinned false), newest
     * first; then the normal items merged with the most-important items again (all isShortPinned
     * true), newest first. Most-important items therefore appear twice.
     */
    private fun rebuildList() {
        if (modules == null) {
            return
        }

        setupAdapter()

        val pinnedItems = mutableListOf<PlayByPlay>()
        val mostImppinnedItems = modules?.pushService?.commentaryMostImportantItems ?: emptyList<PlayByPlay>()
        pinnedItems.addAll(mostImppinnedItems)

        val normalItems = mutableListOf<PlayByPlay>()
        // Requires pushService and its commentaryItems to be non-null; the null check above covers
        // only modules.
        normalItems.addAll(modules?.pushService?.commentaryItems!!)

        // With nothing to show, a placeholder row replaces the list and the highlight state stays
        // as it was.
        if (normalItems.isEmpty() && pinnedItems.isEmpty()) {
            adapter?.showEmptyItem()
            return
        }

        // mapNotNull drops items whose payload isn't PlayByPlayBodyPbpCom, and it drops every item
        // while the player reports no current time.
        val itemWithPinnedWhenInsideTimeValid = pinnedItems.mapNotNull { item ->
            createListItem(item, true, false)
        }
        val allPinnedList = itemWithPinnedWhenInsideTimeValid.toMutableList()
        // newest first
        allPinnedList.sortByDescending { it.item?.timecodeValue }

        val enableMostImpPinnedItems = pinnedItems.mapNotNull { item ->
            createListItem(item, isPinned = true, isShortPinned = true)
        }

        val withPinnedWhenInsideTimeValid = normalItems.mapNotNull { item ->
            createListItem(item, false, true)
        }

        val allEnablePinnedList =
            (withPinnedWhenInsideTimeValid + enableMostImpPinnedItems).toMutableList()
        // newest first
        allEnablePinnedList.sortByDescending { it.item?.timecodeValue }

        allPinnedList.addAll(allEnablePinnedList)


        // Find first enable most important commentary item position
        val indexOfEnabledMostImportantItems = allPinnedList.indexOfFirst { it.isDisabled && it.isShortPinned }

        previousHighlightIndex = highlightIndex

        if (allPinnedList.isNotEmpty()) {
            when {
                // Example: with no flagged row in the list, the last row is highlighted; if the
                // first flagged row is at index 0, index 0 is highlighted (the maxOf clamp).
                indexOfEnabledMostImportantItems == -1 -> {
                    val firstDisabledCommentaryIndex =
                        allPinnedList.indexOfFirst { it.isDisabled }
                    // All commentary items are disabled (weather or fixture not started)
                    if(firstDisabledCommentaryIndex == -1) {
                        highlightIndex = allPinnedList.size - 1
                        allPinnedList[allPinnedList.size -1].isHighlighted = true
                    } else {
                        // All or a portion of commentary items are disabled, so we set position to the last feed that is enabled
                        val firstEnabledCommentaryIndex = maxOf(firstDisabledCommentaryIndex - 1, 0)
                        highlightIndex = firstEnabledCommentaryIndex
                        allPinnedList[highlightIndex].isHighlighted = true
                    }
                }
                // Index 0 can only occur when the first section is empty; highlightIndex is set
                // but no row is marked.
                indexOfEnabledMostImportantItems == 0 -> highlightIndex = 0
                // Example: first section of 2 and the first flagged second-section row at index 4
                // give highlightIndex 3, and row 3 is marked.
                indexOfEnabledMostImportantItems > 0 -> {
                    // compute position and update list if necessary
                    highlightIndex = maxOf(indexOfEnabledMostImportantItems - 1, 0)
                    allPinnedList[indexOfEnabledMostImportantItems - 1].isHighlighted = true
                }
            }
            // After dispose, lastListSize is -1, so the first non-empty rebuild always asks to
            // scroll.
            if(previousHighlightIndex != highlightIndex || lastListSize != allPinnedList.size) {
                scrollToPosition(highlightIndex)
            }
        }
        lastListSize = allPinnedList.size
        // A ConcurrentModificationException is printed and swallowed, so that round's rows are
        // simply not shown.
        try {
            adapter?.submitItems(allPinnedList)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
    }

    private fun scrollToPosition(index: Int) {
        // Posting runs the scroll on the main thread after the work currently running there, so
        // autoScrollEnabled is checked when the scroll runs, not when it was requested.
        BackgroundExecutor.mainHandler.post { scrollToIndex(index) }
    }

    private fun scrollToIndex(index: Int) {
        if(index == -1 || !autoScrollEnabled) {
            return
        }
        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    /**
     * Window runs from currentTime minus |seekOffset| (floored at 0) to currentTime plus the
     * highlight duration in highlight mode, otherwise plus |seekOffset|. Example: currentTime
     * 100000, offset -5000 gives 95000..105000; a timecode of 98000 sets both flags, 50000 sets
     * only isDisabled, and 110000 sets neither.
     */
    private fun createListItem(item: PlayByPlay, isPinned: Boolean, isShortPinned: Boolean): CommentaryAdapter.CommentaryItem? {
        val data = item.payload as? PlayByPlayBodyPbpCom  ?: return null

        val currentTime = modules?.mediaPlayerService?.currentTimeAbsoluteTime() ?: return null
        val commentaryStartTimecode = currentTime - kotlin.math.abs(data.seekOffsetValue)
        val commentaryStartTime = commentaryStartTimecode.coerceAtLeast(0L)

        val commentaryEndTimecode =
            currentTime.plus(
                if (isHighlightModeActive()) {
                    HighlightsList.resolveDuration(
                        data.typeValue,
                        modules?.configuration?.setting?.highlights
                    )
                } else {
                    kotlin.math.abs(data.seekOffsetValue)
                }
            )


        var isDisabled = false
        var isInsideTimeValid = false

        val commentaryTimecode = item.timecodeValue.time
        commentaryStartTime.let { timeStart ->
            commentaryEndTimecode.let { timeEnd ->
                if (timeStart <= commentaryTimecode && commentaryTimecode <= timeEnd) {
                    isDisabled = true
                    isInsideTimeValid = true
                } else  if (0 <= commentaryTimecode && commentaryTimecode <= timeEnd) {
                    isDisabled = true
                }
            }
        }

        return CommentaryAdapter.CommentaryItem(item, isPinned, isDisabled, isInsideTimeValid, isShortPinned = isShortPinned)
    }

    /**
     * Cancelling first keeps a single pending timer; ticks are ignored and only onFinish matters,
     * ten seconds after start.
     */
    private fun startResumeTimer() {
        resumeTimer?.cancel()
        val interval =  1000L
        val cumulativeTimerMillis = 10000L
        resumeTimer = object : CountDownTimer(cumulativeTimerMillis, interval) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                autoScrollEnabled = true
            }
        }
        resumeTimer?.start()

    }

    /**
     * ViewModels from this fragment's default factory receive no creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    companion object {
        @JvmStatic
        fun newInstance(modulesProvider: ServiceLocator) : CommentaryFragment {
            val panel = CommentaryFragment()
            panel.modules = modulesProvider
            return panel
        }
    }
}
