/*
 * Base for match tab fragments that show a list of items. It uses a two-column grid on tablet
 * layouts and the base layout otherwise. It reads the match detail model scoped to the parent
 * fragment for the header title and match id. Subclasses supply the data model through
 * createViewModel, and each list that model emits goes to the list adapter.
 */
package app.entitlement.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.dispatch2.PooledDispatcher as CompositeAdapter
import app.list.ListItem
import app.blocks.BannerBlock
import app.blocks.CarouselBlock
import app.blocks.HeaderBlock
import app.blocks.ImageBlock
import app.blocks.ParamSource
import app.blocks.TextBlock
import app.clicks.LiveDataObserver
import app.grid.GridCellItem
import app.grid.GridFooterItem
import app.grid.GridHeaderItem
import app.grid.GridTitleItem
import app.home.base.BaseViewModel
import app.livedata.addBottomInsetsPadding
import app.ui.refresh.getContentRecyclerView
import com.jalleria.R
import org.koin.androidx.viewmodel.ViewModelOwner
import app.ui.dpToPxInt
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.ui.refresh.RefreshContent
import match.detail.MatchDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseGridFragment : BaseFragment<List<ListItem<*>>, ViewBinding>() {

    /**
     * Owned by the parent fragment, so tabs under one parent share it. requireParentFragment
     * throws if there is no parent.
     */
    private val popupViewModel: MatchDetailViewModel by viewModel(
        owner = { ViewModelOwner.from(requireParentFragment()) }
    )

    /**
     * Asks the same owner for the same class as popupViewModel, so both resolve to one instance.
     */
    protected val entitlementViewModel: BaseViewModel<*> by viewModel<MatchDetailViewModel>(
        owner = { ViewModelOwner.from(requireParentFragment()) }
    )

    @JvmName("requirePopupViewModel") fun getPopupViewModel(): MatchDetailViewModel = popupViewModel

    /** The match's feed id, once the match centre's match has loaded. */
    protected val matchId: String get() = popupViewModel.matchLiveData.value?.matchId.orEmpty()

    /** The tab's model, built once (this base generation names createDataViewModel so). */
    abstract fun createViewModel(): BaseViewModel<*>

    open fun getViewModel(): BaseViewModel<*> = dataViewModel

    /**
     * Generics are erased, so only the BaseViewModel class is checked at runtime, not the list
     * element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createDataViewModel() = createViewModel() as BaseViewModel<List<ListItem<*>>>

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    /**
     * Fails with an exception if contentView is null, since the cast is to a non-null View.
     */
    fun requireContentView() = contentView as View

    fun contentView() = requireContentView()

    fun isWideLayout() = isTabletLayout()

    /**
     * For example, "ABC - XYZ". Before the match loads, both sides are empty, giving " - ".
     */
    fun getHeaderTitle(): String {
        val teamA = popupViewModel.matchLiveData.value?.homeTeam?.abbreviation.orEmpty()
        val teamB = popupViewModel.matchLiveData.value?.awayTeam?.abbreviation.orEmpty()
        return "$teamA - $teamB"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setBackgroundColor(requireView().context.dpToPxInt(R.color.bg_neutral_base))
        // Bound to the view lifecycle, so the observation stops when the view is destroyed.
        entitlementViewModel.isTabletLiveData.observe(viewLifecycleOwner, LiveDataObserver(this, 4))
    }

    final override fun setupRecyclerView(content: RefreshContent) {
        super.setupRecyclerView(content)
        if (isTabletLayout()) {
            // A span size of 2 fills the row and 1 takes half of it.
            val layoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Grid cells share a row; every other item fills the whole row
                override fun getSpanSize(position: Int): Int {
                    // Reads the adapter on each call rather than capturing it.
                    val adapter: CompositeAdapter = content.getContentRecyclerView().getAdapter() as CompositeAdapter
                    val listItems: ListItem<*> = adapter.getItem(position)

                    // Title, cell, cell, footer gives the rows [title], [cell, cell], [footer]. A
                    // lone cell before a full-width item leaves half a row empty.
                    return when (listItems) {
                        is GridTitleItem -> 2
                        is GridFooterItem -> 2
                        is GridCellItem -> 1
                        is GridHeaderItem,
                        is ParamSource,
                        is BannerBlock,
                        is ImageBlock,
                        is TextBlock,
                        is CarouselBlock,
                        is HeaderBlock ->
                            2
                        else -> 1
                    }
                }
            }
            content.getContentRecyclerView().setLayoutManager(layoutManager)
        }

        // With clipping off, items still draw inside the bottom padding while the last item can
        // scroll clear of it.
        content.getContentRecyclerView().setClipToPadding(false)
        content.getContentRecyclerView().setPadding(
            content.getContentRecyclerView().paddingLeft,
            content.getContentRecyclerView().paddingTop,
            content.getContentRecyclerView().paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp100)
        )

        content.getContentRecyclerView().addBottomInsetsPadding()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
