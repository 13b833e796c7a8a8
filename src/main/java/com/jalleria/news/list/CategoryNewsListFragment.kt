/*
 * Shows a paged news list for one category beneath a collapsing header with image, title, back,
 * logo and profile controls. It overrides the base recycler fragment's hooks: createViewBinding
 * and createDataViewModel supply the binding and a NewsListViewModel, setupRecyclerView shapes the
 * list, and showData submits each loaded list to the list adapter. A load-more listener on the
 * list calls loadNextPage. The app bar's offset, streamed through one Rx subscription, fades the
 * content, shrinks the title and is stored in a fragment-scoped list-state view model that decides
 * whether pull-to-refresh is enabled. That subscription is created in onViewCreated and disposed
 * in onDestroyView.
 */
package com.jalleria.news.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.R
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.search.state.CategoryType
import app.search.state.ScreenType
import app.dispatch2.PooledDispatcher as CompositeAdapter
import app.ui.binding.CollapsingContainerBinding
import app.ui.decoration.EdgeSpacingDecoration as SpacingDecoration
import app.ui.dpToPx
import app.livedata.addBottomInsetsPadding
import app.livedata.addLoadMoreListener
import extensions.applyInsetsPadding
import app.livedata.observeProfileIcon
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.lansavia.BindingAdapters
import io.reactivex.disposables.Disposable
import app.news.mapping.MediumAndLargeNewsListMapper
import news.NewsCategoryLargeAdapter
import news.NewsListAdapter
import com.jakewharton.rxbinding3.material.offsetChanges
import app.ui.refresh.RefreshContent
import account2.SessionInfo
import translation.model.Vocabulary
import app.home.base.BaseViewModel
import app.home.base.ListState
import app.list.ListViewModel as ListStateViewModel
import app.list.ListItem
import app.news.presentation.CategoryNewsViewModelFactory
import app.news.presentation.NewsListViewModel
import app.clicks.DispatchObserver
import app.match.ClickHandler
import kotlin.math.abs
import org.koin.android.ext.android.getKoin

class CategoryNewsListFragment : BaseFragment<List<ListItem<*>>, CollapsingContainerBinding>() {

    /**
     * Each of these dependencies is fetched from Koin with no qualifier or parameters, and only on
     * first access to its value.
     */
    val analyticsLazy: Lazy<MediumAndLargeNewsListMapper> = lazy {
        getKoin().get(MediumAndLargeNewsListMapper::class, null, null)
    }
    private val settingsLazy: Lazy<SessionInfo> = lazy {
        getKoin().get(SessionInfo::class, null, null)
    }
    private val stringsLazy: Lazy<Vocabulary> = lazy {
        getKoin().get(Vocabulary::class, null, null)
    }

    /**
     * The fragment must be created with arguments holding a ScreenType under "screen_type";
     * without arguments requireArguments throws, and a missing key fails the cast.
     */
    val screenType: ScreenType by lazy {
        requireArguments().getSerializable("screen_type") as ScreenType
    }


    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) = CollapsingContainerBinding.inflate(inflater, container)

    /**
     * The view model is scoped to this fragment, so the viewModel getter below can safely cast
     * dataViewModel back to NewsListViewModel.
     */
    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> = ViewModelProvider(this, CategoryNewsViewModelFactory(this)).get(NewsListViewModel::class.java)

    /**
     * Kept on the fragment rather than the view, so a view rebuilt from the back stack does not
     * replay the entry animation.
     */
    private var isAnimationPlayed = false

    private var disposable: Disposable? = null

    /**
     * Disposing before the view goes away stops offset events from writing to binding views and
     * the list-state model after the view is destroyed.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun setupRecyclerView(refreshContent: RefreshContent) {
        super.setupRecyclerView(refreshContent)

        // Tablets switch to a two-column grid; phones keep the base's layout manager and only get
        // spacing.
        if (isTablet()) {
            val mLayoutManager: GridLayoutManager = GridLayoutManager(requireContext(), 2)

            // Only regular news items take a single column
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items that are a NewsCategoryLargeAdapter, or anything that is not a
                // NewsListAdapter, span both columns; only NewsListAdapter items take one. For
                // example, a large item at position 0 returns 2, while two regular items that
                // follow each return 1 and share a row.
                override fun getSpanSize(position: Int): Int {
                    val item = (refreshContent.contentRecyclerView.adapter as CompositeAdapter).getItem(position)
                    if ((item is NewsCategoryLargeAdapter) || (item !is NewsListAdapter)) {
                        return 2
                    } else return 1
                }
            }
            refreshContent.contentRecyclerView.layoutManager = mLayoutManager

            // Wide tablets use a 40dp leading spacing with 20dp values, narrower tablets 14dp
            // throughout, and phones below use 14dp with 28dp values.
            if (isWideLayout()) {
                refreshContent.contentRecyclerView.addItemDecoration(
                    SpacingDecoration(
                        dpToPx(requireContext(), 40f).toInt(),
                        0,
                        dpToPx(requireContext(), 10f).toInt(), dpToPx(requireContext(), 20f).toInt(), 0,
                        dpToPx(requireContext(), 20f).toInt(), 0
                    )
                )
            }

            if (!isWideLayout()){
                refreshContent.contentRecyclerView.addItemDecoration(
                    SpacingDecoration(
                        dpToPx(requireContext(), 14f).toInt(),
                        0,
                        dpToPx(requireContext(), 10f).toInt(), dpToPx(requireContext(), 14f).toInt(), 0,
                        dpToPx(requireContext(), 14f).toInt(), 0
                    )
                )
            }
        } else {


            refreshContent.contentRecyclerView.addItemDecoration(
                SpacingDecoration(
                    dpToPx(requireContext(), 14f).toInt(),
                    0,
                    dpToPx(requireContext(), 10f).toInt(), dpToPx(requireContext(), 28f).toInt(), 0,
                    dpToPx(requireContext(), 28f).toInt(), 0
                )
            )
        }

        refreshContent.contentRecyclerView.addLoadMoreListener(viewModel::loadNextPage)
        // With clipping off, items scroll through the bottom inset padding instead of being cut
        // off above it.
        refreshContent.contentRecyclerView.clipToPadding = false
        refreshContent.contentRecyclerView.addBottomInsetsPadding()

        // Observing with viewLifecycleOwner ties this observer to the view, so it stops when the
        // view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner, DispatchObserver(this, 4))

    }

    val viewModel: NewsListViewModel get() = dataViewModel as NewsListViewModel

    private var categoryName : String? = null

    override fun onResume() {
        super.onResume()
        // The slug is reached through safe calls, so categoryName is null when the category or its
        // slug is absent.
        categoryName = (screenType as CategoryType).category?.slug?.slug
        analytics.trackNewsClick(requireActivity(), categoryName , true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment's viewModelStore; the factory ignores modelClass and always
        // builds a ListStateViewModel with no arguments.
        val listStateViewModel = ViewModelProvider(
            viewModelStore,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ListStateViewModel() as T
                }
            }
        ).get(ListStateViewModel::class.java)

        // The animation is set only on a fresh start, not when state is being restored, and at
        // most once per fragment instance.
        if (savedInstanceState == null && isAnimationPlayed.not()) {
            isAnimationPlayed = true

            refreshContent().contentRecyclerView.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.groupanim)
        }

        if (screenType is CategoryType) {
            // Tablets load the wide header format and other devices the squared one; if the
            // category or its image is missing, the URL passed is null.
            BindingAdapters.loadImage((binding as CollapsingContainerBinding).imageHeader,
                if (isTablet() )((screenType as CategoryType).category?.image?.formatUrl("t_header_wide_desktop_2x"))
                else ((screenType as CategoryType).category?.image?.formatUrl("t_editorial_squared_6_desktop_2x"))
            )

        }

        (binding as CollapsingContainerBinding).collapsingToolbar.applyInsetsPadding(
            block = { _, windowInsetsCompat, _ ->
                val toolbar = (binding as CollapsingContainerBinding).toolbar
                toolbar.setPadding(
                    toolbar.paddingLeft,
                    windowInsetsCompat.systemWindowInsetTop,
                    toolbar.paddingRight,
                    toolbar.paddingBottom
                )

                windowInsetsCompat
            }
        )

        // The accessibility text is chosen by isStadium, which maps to the base's compact-layout
        // check.
        with(view.findViewById<ImageView>(R.id.profile)!!) {
            setOnClickListener(ClickHandler(this@CategoryNewsListFragment, 8))
            contentDescription = stringsLazy.value[if (isStadium()) "jcom_stadium_accessibilityLogin" else "jcom_club_accessibilityLogin"].text
            observeProfileIcon(settingsLazy.value, viewLifecycleOwner)
        }

        view.findViewById<ImageView>(R.id.back)!!.apply {
            setOnClickListener { activity?.onBackPressed() }
            contentDescription = stringsLazy.value["jcom_club_accessibilityBack"].text
        }

        view.findViewById<ImageView>(R.id.logo)!!.apply {
            setOnClickListener { activity?.onBackPressed() }
            contentDescription = stringsLazy.value[if (isStadium()) "jcom_stadium_accessibilityLogo" else "jcom_club_accessibilityLogo"].text
        }


        (binding as CollapsingContainerBinding).title.text = screenType.title
        // Collapsing toolbar logic
        val title = (binding as CollapsingContainerBinding).title
        val appBar = (binding as CollapsingContainerBinding).appBar
        // Each offset is negative while collapsing. With an offset of -150 and a scroll range of
        // 300, offsetAlpha is 0.5: content alpha becomes 0.5, and the title's scale becomes 1 -
        // 0.3 × 0.5 = 0.85. The title also moves down by half of the margin dimension minus 10dp.
        disposable = appBar.offsetChanges().subscribe {
            listStateViewModel.listState.value = ListState(
                it, appBar.totalScrollRange
            )

            // At offset 0 the divisor is 1, so offsetAlpha is 0 whatever the scroll range is.
            val offsetAlpha = abs(it).toFloat() / if (it == 0) 1 else appBar.totalScrollRange

            (binding as CollapsingContainerBinding).contentFrame.alpha = (1f - offsetAlpha)

            title.translationY =
                ((resources.getDimension(R.dimen.header_text_layout_margin_bottom) - dpToPx(requireContext(), 10f).toInt()) * offsetAlpha)

            val scale: Float = 1f - (0.3f * offsetAlpha)
            title.textScaleX = scale
            title.scaleY = scale
        }

        // Pull-to-refresh works only when the app bar is fully expanded, so a refresh gesture
        // cannot fire while the header is partly collapsed.
        listStateViewModel.listState.observe(viewLifecycleOwner) {
            refreshContent().isEnabled = it.offset == 0
        }
        // Wide category screens add dimension-based margins on top of the layout's existing ones,
        // inset the content from both sides and shift the title start.
        if (screenType is CategoryType && isWideLayout()) {
            val containerParams = (binding as CollapsingContainerBinding).container.layoutParams as CoordinatorLayout.LayoutParams
            containerParams.marginStart = containerParams.marginStart +
                resources.getDimension(R.dimen.width1).toInt()
            containerParams.marginEnd = containerParams.marginEnd +
                resources.getDimension(R.dimen.width2).toInt()

            val titleParams = (binding as CollapsingContainerBinding).title.layoutParams as CollapsingToolbarLayout.LayoutParams
            titleParams.marginStart = titleParams.marginStart +
                resources.getDimension(R.dimen.margin_start).toInt()
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    // this screen's names for the base's (app.ui.fragments.BaseBindingFragment/BaseRecyclerFragment)
    private val binding get() = viewBinding
    private fun isTablet() = isTabletLayout()
    private fun isWideLayout() = isTabletLayout() && isLandscapeLayout()
    private fun isStadium() = isCompactLayout()
    private fun refreshContent() = recyclerContentView

    /**
     * submitList hands the new list to the list adapter to display.
     */
    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)
}

// the collapsing container's views by the names this screen calls them
private val CollapsingContainerBinding.container get() = containerView
private val CollapsingContainerBinding.title get() = titleText
private val CollapsingContainerBinding.imageHeader get() = headerImage
/**
 * The inset handler in onViewCreated pads the top of this view by the system window's top inset.
 */
private val CollapsingContainerBinding.toolbar get() = bottomFrame
