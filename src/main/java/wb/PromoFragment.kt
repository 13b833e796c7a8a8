/*
 * Shows a promo home tab as a recycler list backed by a PromoViewModel that is built for this
 * tab's section. An upward fling over the list opens the first promo item's link when that item
 * allows swipe-up. The tab id is read from the "tab_id" argument, so the arguments must be set
 * before the view model is created or an error is handled. A load error is not displayed; the tab
 * is marked invalidated and the home view model is refreshed instead.
 */
package wb

import app.telemetry.CalendarSettings
import app.clicks.SwitchObserver
import app.ui.refresh.RefreshContent
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.home2.HomeTabFragment
import app.home2.SectionPresenter
import com.jalleria.home.promo.PromoViewModel
import app.home.base.BaseViewModel
import app.list.ListItem
import app.home.base.ErrorMessage
import app.config2.ConfigProvider
import promo.PromoItemAdapter
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.getKoin

class PromoFragment : HomeTabFragment() {

    /**
     * This is lazy because requireContext only works once the fragment is attached; it is first
     * read during a fling.
     */
    private val touchSlop by lazy { ViewConfiguration.get(requireContext()).scaledTouchSlop }
    private val gestureDetector = GestureDetector(
        context,
        object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {}

            override fun onDown(e: MotionEvent) = false

            override fun onSingleTapUp(e: MotionEvent): Boolean = false

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = false

            override fun onLongPress(e: MotionEvent) {}

            // An upward fling beyond the touch slop opens the link of the first promo item
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                var handled = false
                // With a slop of 24 px, a fling from y=500 to y=450 (50 px up, negative velocityY)
                // qualifies, but a 20 px rise does not.
                if (e1 != null && velocityY < 0 && e1.y - e2.y > touchSlop) {
                    val model = dataViewModel
                    val items = model.contentState.contentData.value
                    // The fling is reported as handled even when there is no promo item or
                    // swipe-up is disabled.
                    handled = true
                    items?.filterIsInstance<PromoItemAdapter>()
                        ?.firstOrNull()?.data?.let { state ->
                            if (state.isSwipeUpEnabled) {
                                // A missing link or url becomes an empty string rather than
                                // skipping navigation.
                                model.navigate(state.content.link?.url.orEmpty(), true)
                            }
                        }
                }
                return handled
            }
        }
    )

    val preferences: Lazy<ConfigProvider> = lazy { getKoin().get(ConfigProvider::class, null, null) }

    override fun setupRecyclerView(content: RefreshContent) {
        super.setupRecyclerView(content)

        content.contentRecyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true here intercepts the gesture from the list's children, and that only
            // happens on a qualifying upward fling.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = gestureDetector.onTouchEvent(e)
        })
    }

    /**
     * Koin passes a SectionPresenter for this tab's section to the PromoViewModel;
     * requireArguments throws if the fragment has no arguments.
     */
    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> =
        getViewModel(clazz = PromoViewModel::class) {
            parametersOf(
                SectionPresenter(
                    homeViewModel = homeViewModel,
                    sectionId = requireArguments().getLong("tab_id")
                )
            )
        }

    /**
     * The cast relies on createDataViewModel always producing a PromoViewModel.
     */
    override val dataViewModel: PromoViewModel
        get() = super.dataViewModel as PromoViewModel

    override fun showErrorMessage(errorMessage: ErrorMessage) {
        val home = homeViewModel
        val tabId = requireArguments().getLong("tab_id")
        // The tab is recorded as invalidated before the forced refresh is requested.
        home.invalidatedTabIds.add(tabId)
        home.refresh(true)
    }

    override fun getTabIndex() = dataViewModel.structure.indexOfSection()

    val settings: Lazy<CalendarSettings> = lazy { getKoin().get(CalendarSettings::class, null, null) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties the action stream to the view, not to the
        // fragment.
        dataViewModel
            .actions
            .observe(
                viewLifecycleOwner,
                SwitchObserver(this, 1)
            )
    }

    companion object {
        const val defaultIndex = 0
    }
}
