package com.jalleria.home.base

import com.jalleria.R
import app.list.ListItem
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavDirections
import app.home.adapter.HighlightedItem
import app.liveevent.SingleLiveEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.home2.AlbumActionHandler
import app.home2.SectionPresenter
import app.activity.DelayedTrigger
import app.home.base.BaseViewModel
import data.source.FetchStrategy
import java.util.concurrent.TimeUnit

/**
 * Base for home pager pages. It maps view lifecycle events onto the visibility and load-permission
 * streams and exposes open hooks for subclasses.
 */
abstract class BaseHomePagerViewModel(val structure: SectionPresenter) :
        BaseViewModel<List<ListItem<*>>>(), AlbumActionHandler, LifecycleObserver {

    val canLoadContent = BehaviorSubject.create<Unit>()
    val visibleState = BehaviorSubject.createDefault(false)

    /**
     * Calls refresh() after five minutes (300,000 ms), with visibleState as its condition, so the
     * trigger depends on whether the page is resumed.
     */
    val refreshTimer = DelayedTrigger(
            delay = TimeUnit.MINUTES.toMillis(5),
            condition = visibleState,
            action = { refresh() }
    )
    val bottomSpaceData = ObservableField<Int>(0)

    val refreshSignal = SingleLiveEvent<NavDirections>()

    /** The page's header shows its cached copy while the server's loads. */
    fun cachePolicy() = FetchStrategy.CACHE_AND_API

    open fun onViewCreatedContent() {}

    open fun onViewDestroyedContent() {}

    open fun onVisible() {}

    override fun onArrowClick() {
        refreshSignal.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // The presenter's observer stops with this page (it was registered with observeForever).
        structure.homeViewModel.pageRepository.pages.removeObserver(structure.observer)
        // Disposed here so refresh() cannot run after the view model is cleared.
        refreshTimer.dispose()
    }

    /** The videos page's name for [createBottomSpaceItem]. */
    fun bannerItem() = createBottomSpaceItem()

    /** Spacer item placed at the bottom of the list */
    fun createBottomSpaceItem(): HighlightedItem =
            HighlightedItem(
                    actionId = "BottomSpace",
                    mutableData = bottomSpaceData,
                    layoutResourceId = R.layout.juventus_layout_space
            )

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateView() {
        onViewCreatedContent()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        onViewDestroyedContent()
    }

    /**
     * A paused page counts as hidden until the next resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        visibleState.onNext(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Emitted on every resume, before visibility becomes true and before onVisible runs.
        canLoadContent.onNext(Unit)
        visibleState.onNext(true)
        onVisible()
    }
}
